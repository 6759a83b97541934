package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

/**
 * 内核模块（CORE）基类。默认实现什么也不做，各平台只覆盖自己支持的方法。
 */
public abstract class WAICore {

    public abstract void initialize(Activity activity);

    public abstract void setDebugMode(boolean debugMode);

    /**
     * 客户端ID，平台没有时返回空字符串
     */
    public String getClientId(Context context) {
        return "";
    }

    public void reportInstallCampaign(Context context) {
    }

    public void destroy(Context context) {
    }

    public void exitGame(Activity activity, WACallback<WAResult> callback) {
    }
}
