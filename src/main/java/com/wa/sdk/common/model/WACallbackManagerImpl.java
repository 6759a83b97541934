package com.wa.sdk.common.model;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 按请求码登记Activity结果回调。实例登记的回调只对该实例有效，静态登记的回调对所有实例有效。
 */
public final class WACallbackManagerImpl implements WAICallbackManager {

    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();

    private static WACallbackManagerImpl defaultInstance;

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    static synchronized WACallbackManagerImpl getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new WACallbackManagerImpl();
        }
        return defaultInstance;
    }

    public static synchronized void registerStaticCallback(int requestCode, Callback callback) {
        if (staticCallbacks.containsKey(requestCode)) {
            return;
        }
        staticCallbacks.put(requestCode, callback);
    }

    private static synchronized Callback getStaticCallback(int requestCode) {
        return staticCallbacks.get(requestCode);
    }

    public synchronized void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public synchronized void unregisterCallback(int requestCode) {
        callbacks.remove(requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        if (callback != null) {
            return callback.onActivityResult(resultCode, data);
        }
        Callback staticCallback = getStaticCallback(requestCode);
        if (staticCallback != null) {
            return staticCallback.onActivityResult(resultCode, data);
        }
        return false;
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /**
     * 各模块的请求码，以固定偏移量起算，避免与应用自身的请求码冲突。
     */
    public enum RequestCodeOffset {
        GoogleLoginPickAccount(0),
        GoogleLoginError(1),
        SignInGameServicePickAccount(2),
        SignInGameServiceError(3),
        DisplayAchievement(4),
        GoogleIabBilling(5);

        private static final int OFFSET = 0xface;

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            return OFFSET + offset;
        }
    }
}
