/*
 * Handles the reset-password response for SetPasswordView, hiding the loading dialog first in
 * every case. On code 200 it saves the view's user name, removes the screen and passes the
 * listener a login result the dialog builds from the response message; otherwise it logs and
 * toasts the message.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

class SetPasswordCallback implements LoginCallback {
    final SetPasswordView view;

    SetPasswordCallback(SetPasswordView view) {
        this.view = view;
    }

    @Override
    public void onComplete(final WAResult result) {
        view.hideLoading();
        if (result.getCode() == 200) {
            // Saved under the key LoginView and BindMobileView read, so later screens use this
            // name.
            this.view.prefs.saveString("wa_sdk_login_wa_sdk_user_name", this.view.userName);
            view.getDialog().removeView(view);
            WALoginResult loginResult = view.getDialog().createLoginResult("WASetPassWordView", "WINGA", result.getMessage());
            if (view.resultListener != null) {
                view.resultListener.onResult(view, loginResult);
            }
        } else {
            LogUtil.e(WaConstants.TAG, "WASetPassWordView--" + result.getMessage());
            view.showToast(result.getMessage());
        }
    }
}
