package com.wa.sdk.common.model;

import android.content.Intent;

/**
 * 全局Activity结果分发：各模块按请求码登记回调，WACommonProxy.onActivityResult把结果交到这里。
 */
public final class WACallbackManager {

    private static WACallbackManager instance;

    private final WACallbackManagerImpl impl = WACallbackManagerImpl.getDefault();

    private WACallbackManager() {
    }

    public static synchronized WACallbackManager getInstance() {
        if (instance == null) {
            instance = new WACallbackManager();
        }
        return instance;
    }

    public void registerCallbackImpl(int requestCode, WACallbackManagerImpl.Callback callback) {
        WACallbackManagerImpl.registerStaticCallback(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return impl.onActivityResult(requestCode, resultCode, data);
    }
}
