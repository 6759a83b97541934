/*
 * Acts as the callback handed to pay components when a channel is tapped: each result is forwarded
 * to the caller's callback, then cancelPay hides the overlay and lifts the tap lock while the
 * dialog stays open for another try.
 */
package com.wa.sdk.wa.pay.dialog;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPurchaseResult;

class PayDialogCallback implements WACallback {
    final PayDialog dialog;

    PayDialogCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int code, String msg, Object data, Throwable throwable) {
        // The data object is cast, so a pay component must pass a WAPurchaseResult or null.
        notifyError(code, msg, (WAPurchaseResult) data, throwable);
    }

    @Override
    public void onSuccess(int code, String msg, Object data) {
        notifySuccess(code, msg, (WAPurchaseResult) data);
    }

    public void notifySuccess(int code, String msg, WAPurchaseResult data) {
        if (dialog.callback != null) {
            dialog.callback.onSuccess(code, msg, data);
        }
        dialog.cancelPay();
    }

    @Override
    public void onCancel() {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
        dialog.cancelPay();
    }

    public void notifyError(int code, String msg, WAPurchaseResult data, Throwable throwable) {
        if (dialog.callback != null) {
            dialog.callback.onError(code, msg, data, throwable);
        }
        dialog.cancelPay();
    }
}
