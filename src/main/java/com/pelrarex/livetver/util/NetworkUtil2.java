/*
 * Static connectivity helpers. From ConnectivityManager they read the active network's name and
 * whether it is connected, plus a coded type whose mobile case is mapped through TelephonyManager.
 * They guess a wap or other mode from the preferred APN row and the network's extra info. They
 * also run a shell ping to a fixed host and add up byte counters parsed from /proc/net/dev. The
 * methods are independent, and none keeps state besides the preferApnUri field.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.github.snowdream.android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtil2 {

    private static final String TAG = NetworkUtil2.class.getSimpleName();

    /**
     * Content URI of the preferred APN row. getNetworkMode reads its user and proxy columns.
     */
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 取网络类型 wifi / gprs / mobile
     */
    public static String getNetworkTypeName(Context context) {
        // An empty string means there is no active network; otherwise the result is the platform's
        // type name, such as "WIFI" or "MOBILE".
        String name = "";
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connect.getActiveNetworkInfo();

        if (info == null) {
            return name;
        }
        name = info.getTypeName();
        return name;
    }

    /**
     * 网络类型：0 无网络，1 WiFi/以太网，移动网络返回分代值
     */
    public static byte getNetworkType2(Context context) {
        // A null context, no active network, a network that is not connected, or an unlisted type
        // all give 0. Wi-Fi and type 9 give 1, and mobile networks return the mapped byte.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                int networkType = info.getType();
                Log.b("NetworkUtil", networkType + "");
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    return getMobileNetworkGeneration(context);
                } else if (networkType == 9/* ConnectivityManager.TYPE_ETHERNET */
                ) {
                    return 1;
                }
            }

        }
        return 0;
    }

    /**
     * 是否连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Unlike getNetworkType2, a network that is still connecting counts as connected, and the
        // context is not checked for null.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {

            return info.isConnectedOrConnecting();
        }

        return false;
    }

    /**
     * LTE maps to 4. EVDO 0/A/B, eHRPD, the HSPA family and UMTS map to 2. 1xRTT, CDMA, EDGE,
     * GPRS, iDEN and every unlisted type map to 3.
     */
    private static byte getMobileNetworkGeneration(Context context) {
        int generation;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                generation = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                generation = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                generation = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            default:
                generation = 3;
                break;
        }

        return (byte) generation;
    }

    /**
     * 获得用户当前的网络模式
     *
     * @return 0：无网络 4：移动联通wap网络 5：电信wap网络 6：其他网络
     */
    public static int getNetworkMode(Context context) {
        // Starts at 6, so Wi-Fi, other types, mobile networks that match no rule, and any
        // exception thrown inside the try all report 6. Only a missing or unavailable network
        // gives 0.
        int netMode = 6;
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    Log.c("", "=====================>wifi网络");
                    netMode = 6;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    // The preferred APN's user field is checked first. A value starting with
                    // "ctwap" closes the cursor and returns 5 at once.
                    Cursor c = context.getContentResolver().query(preferApnUri, null, null, null, null);
                    if (c != null) {
                        c.moveToFirst();
                        String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            Log.c("", "=====================>代理："
                                    + c.getString(c.getColumnIndex("proxy")));
                            if (user.startsWith("ctwap")) {
                                Log.c("", "=====================>电信wap网络");
                                netMode = 5;
                                c.close();
                                return netMode;
                            }
                        }
                        c.close();
                    }
                    // Otherwise the extra info is lowercased and compared with three names, and a
                    // match returns 4.
                    String netMode2 = info.getExtraInfo();
                    Log.c("", "netMode ================== " + netMode2);
                    if (netMode2 != null) {
                        // 通过apn名称判断是否是联通和移动wap
                        netMode2 = netMode2.toLowerCase();
                        if (netMode2.equals("cmwap") || netMode2.equals("3gwap")
                                || netMode2.equals("uniwap")) {
                            Log.c("", "=====================>移动联通wap网络");
                            netMode = 4;
                            return netMode;
                        }
                    }

                }

            } else {
                Log.c("", "=====================>无网络");
                netMode = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return netMode;
    }

    /**
     * Runs ping with the given packet count and -w deadline, then blocks in waitFor until the
     * process exits. The result is the command line followed by each output line, separated by
     * newlines. It is null if the process cannot start or the wait is interrupted.
     */
    public static String pingHost(int deadline, int packageCount) {
        String pingResult = null;
        try {
            StringBuffer buffer = new StringBuffer();
            String pingCmd = buffer.append("ping -c ").append(packageCount).append(" -w ").append(deadline)
                    .append(" ").append("liveplay.example").toString();
            Log.e(TAG, "pingDoman-pingCmd:" + pingCmd);
            Process process = Runtime.getRuntime().exec(pingCmd);
            process.waitFor();
            InputStream errorStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
            // The buffer is reused: it is cleared and reseeded with the command so that the output
            // lines follow it.
            buffer.delete(0, buffer.length());
            buffer.append(pingCmd);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                if (buffer.length() > 0) {
                    buffer.append("\n");
                }
                buffer.append(line);
            }
            bufferedReader.close();
            process.destroy();
            // The buffer always holds at least the command at this point, so a normal run returns
            // a non-null string.
            if (null != buffer && buffer.length() > 0) {
                pingResult = buffer.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "pingDoman-pingResult:" + pingResult);
        return pingResult;
    }

    /**
     * For each interface line starting with rmnet, eth or wlan, adds the first number after the
     * colon, which is the receive byte counter in /proc/net/dev. For example, "wlan0: 12345 67
     * ..." adds 12345. Returns -1 if the file cannot be opened or read.
     */
    public static long getNetworkTrafficBytes() {
        FileReader file;
        try {
            file = new FileReader("/proc/net/dev");
        } catch (FileNotFoundException e) {
            return -1;
        }

        BufferedReader bufferedReader = new BufferedReader(file, 500);

        long bytes = 0;

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("rmnet") || line.startsWith("eth") || line.startsWith("wlan")) {
                    // 累加每个网卡冒号后的第一个数值
                    String[] args = line.split(":")[1].split(" ");
                    for (int i = 0; i < args.length; i++) {
                        boolean isValueOK = true;
                        long value = 0;
                        try {
                            value = Long.parseLong(args[i]);
                        } catch (Exception e) {
                            isValueOK = false;
                        }

                        if (isValueOK) {
                            bytes += value;
                            break;
                        }
                    }
                }

            }

            bufferedReader.close();
        } catch (IOException e) {
            return -1;
        }

        return bytes;
    }
}
