package com.wa.sdk.wa.user.dialog;

import com.wa.sdk.common.model.WAResult;

/**
 * LoginService请求的结果回调，在主线程调用。LoginService调用onResult；
 * 两个方法意义相同，实现者覆盖其中一个即可，另一个默认转交给它。
 */
public interface LoginCallback {

    default void onResult(WAResult result) {
        onComplete(result);
    }

    default void onComplete(WAResult result) {
        onResult(result);
    }
}
