package net.openmob.mobileimsdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the MobileIMSDK Android client (net.openmob.mobileimsdk.android), written for this
 * project: a small working client holding only the members the app's IM classes use. It really talks
 * to an IM server (the IM part of the server replacement) over the wire protocol below; events reach
 * the registered ChatBaseEvent / ChatTransDataEvent on the main thread.
 *
 * <h3>Wire protocol (the one place it is described)</h3>
 * UDP datagrams to ConfigEntity.serverIP:ConfigEntity.serverUDPPort, each holding exactly one JSON
 * object in UTF-8 (at most 64 KB). Field "t" names the message:
 * <pre>
 * client -> server
 *   {"t":"login","name":"&lt;loginName&gt;","pwd":"&lt;password&gt;"}
 *   {"t":"logout"}
 *   {"t":"data","to":&lt;int toUserId, 0 = the server itself&gt;,"content":"&lt;text&gt;"}
 *   {"t":"ping"}                                     every ConfigEntity.keepAliveInterval s once logged in
 * server -> client
 *   {"t":"login","userId":&lt;int assigned id&gt;,"code":&lt;int, 0 = ok&gt;}
 *   {"t":"data","from":"&lt;sender's login name&gt;","fromId":&lt;int sender id, 0 = server&gt;,"content":"&lt;text&gt;"}
 *   {"t":"error","code":&lt;int&gt;,"msg":"&lt;text&gt;"}    e.g. data sent before login, unknown receiver
 *   {"t":"pong"}
 *   {"t":"kick","code":&lt;int&gt;}                     the server ends the session (link closed)
 * </pre>
 * The server knows a client by its source address and port; each login gets a fresh id. What
 * "content" means is up to the app (this project sends JSON of its IMObjectModel to the server, id 0,
 * and the server relays room messages to the room's members).
 */
public class ClientCoreSDK {
    private static final String TAG = "MobileIMSDK";
    private static ClientCoreSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private DatagramSocket socket;
    private Thread receiver;
    private Thread keepAlive;
    private volatile boolean loginHasInit = false;
    private volatile int currentUserId = -1;
    private volatile String currentLoginName;
    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null) {
            instance = new ClientCoreSDK();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public synchronized void release() {
        loginHasInit = false;
        currentUserId = -1;
        if (socket != null) {
            socket.close();
            socket = null;
        }
        receiver = null;
        keepAlive = null;
    }

    public void setChatBaseEvent(ChatBaseEvent event) {
        this.chatBaseEvent = event;
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent event) {
        this.chatTransDataEvent = event;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    public boolean isLoginHasInit() {
        return loginHasInit;
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public String getCurrentLoginName() {
        return currentLoginName;
    }

    /** Replacement-internal: set by LocalUDPDataSender at login. */
    public void setCurrentLoginName(String name) {
        currentLoginName = name;
    }

    /**
     * Sends one JSON message to the server, opening the socket (and its receive thread) on first
     * use. Returns 0 when sent, another code when the server is unknown or sending failed.
     * Replacement-internal: used by LocalUDPDataSender.
     */
    public synchronized int send(JSONObject message) {
        if (ConfigEntity.serverIP == null) {
            return 203;
        }
        try {
            if (socket == null) {
                socket = new DatagramSocket();
                final DatagramSocket s = socket;
                receiver = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        receiveLoop(s);
                    }
                }, "MobileIMSDK-receiver");
                receiver.setDaemon(true);
                receiver.start();
            }
            byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
            InetAddress address = InetAddress.getByName(ConfigEntity.serverIP);
            socket.send(new DatagramPacket(data, data.length, address, ConfigEntity.serverUDPPort));
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "send failed: " + e);
            return 204;
        }
    }

    private void receiveLoop(DatagramSocket s) {
        byte[] buffer = new byte[65536];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (SocketException e) {
                break;
            } catch (IOException e) {
                Log.e(TAG, "receive failed: " + e);
                continue;
            }
            try {
                handle(new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                Log.e(TAG, "bad message: " + e);
            }
        }
    }

    private void handle(JSONObject message) {
        String type = message.optString("t");
        if ("login".equals(type)) {
            final int userId = message.optInt("userId");
            final int code = message.optInt("code", 1);
            if (code == 0) {
                loginHasInit = true;
                currentUserId = userId;
                startKeepAlive();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (chatBaseEvent != null) {
                        chatBaseEvent.onLoginMessage(userId, code);
                    }
                }
            });
        } else if ("data".equals(type)) {
            final String from = message.optString("from");
            final int fromId = message.optInt("fromId");
            final String content = message.optString("content", null);
            post(new Runnable() {
                @Override
                public void run() {
                    if (chatTransDataEvent != null) {
                        chatTransDataEvent.onTransBuffer(from, fromId, content);
                    }
                }
            });
        } else if ("error".equals(type)) {
            final int code = message.optInt("code");
            final String msg = message.optString("msg");
            post(new Runnable() {
                @Override
                public void run() {
                    if (chatTransDataEvent != null) {
                        chatTransDataEvent.onErrorResponse(code, msg);
                    }
                }
            });
        } else if ("kick".equals(type)) {
            loginHasInit = false;
            final int code = message.optInt("code");
            post(new Runnable() {
                @Override
                public void run() {
                    if (chatBaseEvent != null) {
                        chatBaseEvent.onLinkCloseMessage(code);
                    }
                }
            });
        }
    }

    private synchronized void startKeepAlive() {
        if (keepAlive != null) {
            return;
        }
        keepAlive = new Thread(new Runnable() {
            @Override
            public void run() {
                while (loginHasInit) {
                    try {
                        Thread.sleep(ConfigEntity.keepAliveInterval * 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (loginHasInit) {
                        try {
                            send(new JSONObject().put("t", "ping"));
                        } catch (JSONException e) {
                            return;
                        }
                    }
                }
            }
        }, "MobileIMSDK-keepalive");
        keepAlive.setDaemon(true);
        keepAlive.start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
