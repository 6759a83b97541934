/*
 * Receives the server reply to RegisterView's register request; a 200 code signs the user in, and
 * any other code leaves the form open and shows the server's message.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

class RegisterCallback implements LoginCallback {
    final RegisterView view;
    final String fullPhoneNumber;

    RegisterCallback(RegisterView view, String fullPhoneNumber) {
        this.view = view;
        this.fullPhoneNumber = fullPhoneNumber;
    }

    @Override
    public void onResult(WAResult result) {
        // Loading is hidden first on both branches, since RegisterView showed it before calling
        // register.
        view.hideLoading();
        if (result.getCode() == 200) {
            view.PRODS_SHARED_PREFS.saveString("wa_sdk_login_wa_sdk_user_name", this.fullPhoneNumber);
            // The view is popped before its listener runs, so when RegisterView was opened from
            // UserManagerView, that listener sees the register screen already gone.
            view.getDialog().popView(view);
            WALoginResult loginResult = view.getDialog().createLoginResult(
                    "WAUserRegisterView", "WINGA", result.getMessage());
            if (view.resultListener != null) {
                view.resultListener.onLoginResult(view, loginResult);
            }
        } else {
            LogUtil.e(WaConstants.TAG, "WAUserRegisterView--" + result.getMessage());
            view.showToast(result.getMessage());
        }
    }
}
