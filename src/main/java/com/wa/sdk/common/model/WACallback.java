package com.wa.sdk.common.model;

/**
 * SDK回调接口：成功、取消、失败三种结果。
 */
public interface WACallback<T> {

    void onSuccess(int code, String message, T result);

    void onCancel();

    void onError(int code, String message, T result, Throwable throwable);
}
