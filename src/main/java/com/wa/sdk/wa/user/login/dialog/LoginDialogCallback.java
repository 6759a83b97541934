/*
 * Receives the result of a platform login started by LoginDialog.loginWith and passes it to the
 * dialog's caller, casting the data to WALoginResult. Success dismisses the dialog and, with
 * rememberLogin set, caches the platform for next time; error and cancel leave the dialog as it
 * is. Every path hides the loading spinner last.
 */
package com.wa.sdk.wa.user.login.dialog;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;

class LoginDialogCallback implements WACallback {
    final LoginDialog dialog;

    LoginDialogCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int code, String message, Object data, Throwable throwable) {
        onLoginError(code, message, (WALoginResult) data, throwable);
    }

    @Override
    public void onSuccess(int code, String message, Object data) {
        onLoginSuccess(code, message, (WALoginResult) data);
    }

    public void onLoginSuccess(int code, String message, WALoginResult result) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onSuccess(code, message, result);
        }
        if (dialog.rememberLogin) {
            // Only written on success, so a failed or cancelled login keeps the previously cached
            // platform.
            dialog.sharedPrefs.saveString("wa_sdk_login_cached_type", result.getPlatform());
        }
        dialog.hideLoading();
    }

    @Override
    public void onCancel() {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
        dialog.hideLoading();
    }

    public void onLoginError(int code, String message, WALoginResult result, Throwable throwable) {
        if (dialog.callback != null) {
            dialog.callback.onError(code, message, result, throwable);
        }
        dialog.hideLoading();
    }
}
