package com.wa.sdk.appwall;

import android.app.Activity;

/**
 * 应用墙模块接口，由平台的APW组件实现。
 */
public abstract class WAIApw {

    public abstract void showEntryFlowIcon(Activity activity);

    public abstract void hideEntryFlowIcon(Activity activity);
}
