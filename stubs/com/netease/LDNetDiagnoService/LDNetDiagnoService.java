package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Small working replacement for Netease's network diagnosis (com.netease.LDNetDiagnoService): in
 * the background it reports the app and network, resolves the given host, opens a TCP connection
 * to each address (port 80, then 443) and times it, and optionally pings. Each line goes to
 * OnNetDiagnoUpdated as it is found; the whole text goes to OnNetDiagnoFinished at the end.
 * A traceroute needs raw sockets the app does not have, so it is reported as not available.
 */
public class LDNetDiagnoService extends AsyncTask<String, String, String> {
    private static final int TIMEOUT_MS = 3000;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final LDNetDiagnoListener listener;
    private final StringBuilder log = new StringBuilder();
    private boolean useJNICTrace;
    private boolean useJNICConn;
    private boolean usePing = true;

    public LDNetDiagnoService(Context context, String theAppCode, String theAppName, String theAppVersion,
                              String theUID, String theDeviceID, String theDormain, String theCarrierName,
                              String theISOCountryCode, String theMobilCountryCode, String theMobilNetCode,
                              LDNetDiagnoListener theListener) {
        this.context = context.getApplicationContext();
        this.appCode = theAppCode;
        this.appName = theAppName;
        this.appVersion = theAppVersion;
        this.uid = theUID;
        this.deviceId = theDeviceID;
        this.domain = theDormain;
        this.listener = theListener;
    }

    public void setIfUseJNICTrace(boolean use) {
        useJNICTrace = use;
    }

    public void setIfUseJNICConn(boolean use) {
        useJNICConn = use;
    }

    public void setUserPing4NetDiagno(boolean use) {
        usePing = use;
    }

    /** Starts the diagnosis in the background. */
    public void execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(String... params) {
        line("App: " + appName + " (" + appCode + ") " + appVersion + ", uid " + uid + ", device " + deviceId);
        line("Network: " + networkType());
        line("Domain: " + domain);
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(domain);
        } catch (UnknownHostException e) {
            line("DNS: failed (" + e.getMessage() + ")");
            return log.toString();
        }
        StringBuilder dns = new StringBuilder("DNS: " + (System.currentTimeMillis() - start) + "ms,");
        for (InetAddress address : addresses) {
            dns.append(' ').append(address.getHostAddress());
        }
        line(dns.toString());
        for (InetAddress address : addresses) {
            if (isCancelled()) {
                break;
            }
            connect(address, 80);
            connect(address, 443);
            if (usePing) {
                ping(address);
            }
        }
        if (useJNICTrace) {
            line("Traceroute: not available");
        }
        return log.toString();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (listener != null) {
            for (String value : values) {
                listener.OnNetDiagnoUpdated(value);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.OnNetDiagnoFinished(result);
        }
    }

    private void connect(InetAddress address, int port) {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
            line("Connect " + address.getHostAddress() + ":" + port + ": " + (System.currentTimeMillis() - start) + "ms");
        } catch (IOException e) {
            line("Connect " + address.getHostAddress() + ":" + port + ": failed (" + e.getMessage() + ")");
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing to release
            }
        }
    }

    private void ping(InetAddress address) {
        long start = System.currentTimeMillis();
        try {
            boolean reachable = address.isReachable(TIMEOUT_MS);
            line("Ping " + address.getHostAddress() + ": " + (reachable ? (System.currentTimeMillis() - start) + "ms" : "timeout"));
        } catch (IOException e) {
            line("Ping " + address.getHostAddress() + ": failed (" + e.getMessage() + ")");
        }
    }

    private String networkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    private void line(String text) {
        log.append(text).append('\n');
        publishProgress(text);
    }
}
