package com.melsavan.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melsavan.DeviceInfo;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.utils.SdkState;

/**
 * Stand-in for the MelsaVan pay SDK entry point (com.melsavan.sdk.main.MelsaVan). No MelsaVan pay
 * service is reachable, so nothing is ever paid: startPay answers resultCode 3 (payment not
 * completed) on the main thread.
 */
public class MelsaVan {
    public static final int RESULT_NOT_PAID = 3;

    private static MelsaVan instance;
    private String appId;
    private int mode;

    public static synchronized MelsaVan getInstance() {
        if (instance == null) {
            instance = new MelsaVan();
        }
        return instance;
    }

    public void init(Activity activity, int mode, String appId) {
        this.mode = mode;
        this.appId = appId;
        DeviceInfo.getInstance().setContext(activity);
        DeviceInfo.getInstance().mode = mode;
        SdkState.setReady(true);
    }

    public void startPay(Activity activity, String transactionString, final IPayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPayResult(RESULT_NOT_PAID, "", "Payment not completed: the pay service is not available");
                }
            }
        });
    }
}
