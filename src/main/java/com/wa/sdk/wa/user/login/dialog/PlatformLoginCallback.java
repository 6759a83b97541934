/*
 * Continues LoginDialog.login after the platform list has been fetched. Success enables the
 * matching grid items, then either logs into the cached platform or hides loading and shows the
 * dialog. Error and cancel hide loading and report to the caller's callback.
 */
package com.wa.sdk.wa.user.login.dialog;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.wa.user.model.PlatformLoginList;

class PlatformLoginCallback implements WACallback {
    final LoginDialog dialog;
    final WACallback callback;

    PlatformLoginCallback(LoginDialog dialog, WACallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message, Object data, Throwable throwable) {
        onPlatformError(code, message, (PlatformLoginList) data, throwable);
    }

    @Override
    public void onSuccess(int code, String message, Object data) {
        onPlatformLogin(code, message, (PlatformLoginList) data);
    }

    public void onPlatformLogin(int code, String message, PlatformLoginList platformLoginList) {
        dialog.refreshPlatforms(platformLoginList.getPlatforms());
        String type = dialog.sharedPrefs.getString("wa_sdk_login_cached_type", "");
        if (dialog.rememberLogin && !StringUtil.isEmpty(type)) {
            // Loading is not hidden on this path: when a component is found, loginWith's
            // showLoading sees the spinner still up and reuses it, and LoginDialogCallback hides
            // it after the login.
            dialog.loginWith(type);
        } else {
            dialog.hideLoading();
            dialog.show();
        }
    }

    @Override
    public void onCancel() {
        dialog.hideLoading();
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void onPlatformError(int code, String message, PlatformLoginList platformLoginList, Throwable throwable) {
        dialog.hideLoading();
        if (callback != null) {
            // The error's data and throwable are not passed on; the caller receives only the code
            // and message.
            callback.onError(code, message, null, null);
        }
    }
}
