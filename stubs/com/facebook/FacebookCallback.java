package com.facebook;

/**
 * Stand-in for com.facebook.FacebookCallback.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
