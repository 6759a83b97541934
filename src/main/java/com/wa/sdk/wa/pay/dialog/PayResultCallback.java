/*
 * Wraps the caller's callback for entryPay: each outcome is forwarded first, then success closes
 * the pay dialog through cancelPayDialog, while cancel and error only reset it through cancelPay
 * on the current instance.
 */
package com.wa.sdk.wa.pay.dialog;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

final class PayResultCallback implements WACallback {
    final WACallback callback;

    PayResultCallback(WACallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg, Object data, Throwable throwable) {
        // Because of this cast, data must be a WAResult or null.
        notifyError(code, msg, (WAResult) data, throwable);
    }

    @Override
    public void onSuccess(int code, String msg, Object data) {
        notifySuccess(code, msg, (WAResult) data);
    }

    public void notifySuccess(int code, String msg, WAResult data) {
        if (callback != null) {
            callback.onSuccess(code, msg, data);
        }
        PayDialog.cancelPayDialog();
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
        PayDialog.instance.cancelPay();
    }

    public void notifyError(int code, String msg, WAResult data, Throwable throwable) {
        if (callback != null) {
            callback.onError(code, msg, data, throwable);
        }
        PayDialog.instance.cancelPay();
    }
}
