package com.pelrarex.live.sdk.lib.utils;

import android.content.Context;

import com.pelrarex.livetver.util.NetworkUtil2;

/**
 * The live SDK's view of the network, as the app's NetworkUtil2 sees it.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil2.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil2.isNetworkConnected(context);
    }

    /** 0 none, 1 Wi-Fi or Ethernet, 2/3/4 the mobile generation (2G/3G/4G). */
    public static int getNetWorkType(Context context) {
        return NetworkUtil2.getNetworkType2(context);
    }
}
