package com.wa.sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态管理：初始化时取得系统的ConnectivityManager，之后按需查询当前网络。
 */
public final class WANetworkManager {

    private static WANetworkManager mInstance;

    private ConnectivityManager mConnectivityManager;

    private WANetworkManager() {
    }

    public static synchronized WANetworkManager getInstance() {
        if (mInstance == null) {
            mInstance = new WANetworkManager();
        }
        return mInstance;
    }

    public void initialized(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 当前活动的网络，未初始化或没有网络时为null
     */
    public NetworkInfo getCurrentNetwork() {
        return mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
    }
}
