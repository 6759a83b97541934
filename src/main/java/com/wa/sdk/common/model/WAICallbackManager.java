package com.wa.sdk.common.model;

import android.content.Intent;

/**
 * Activity结果分发接口，按请求码把onActivityResult交给登记的回调。
 */
public interface WAICallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static WAICallbackManager create() {
            // 返回全局共用的实例，WACallbackManager也把结果分发给它
            return WACallbackManagerImpl.getDefault();
        }
    }
}
