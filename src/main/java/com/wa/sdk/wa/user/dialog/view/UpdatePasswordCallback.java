/*
 * Handles the code check from UpdatePasswordView: on code 200 it opens SetPasswordView with the
 * same mobile number and code; otherwise it logs and toasts the message. The loading dialog is
 * hidden in both cases.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

class UpdatePasswordCallback implements LoginCallback {
    final String mobile;
    final String validateCode;
    final UpdatePasswordView view;

    UpdatePasswordCallback(UpdatePasswordView view, String mobile, String validateCode) {
        this.view = view;
        this.mobile = mobile;
        this.validateCode = validateCode;
    }

    @Override
    public void onComplete(final WAResult result) {
        if (result.getCode() == 200) {
            SetPasswordView setPasswordView = new SetPasswordView(this.view.getDialog(), mobile, validateCode);
            // UpdatePasswordView.onResult removes that screen and forwards the result, so a
            // successful reset also closes the update screen.
            setPasswordView.setResultListener(this.view);
            this.view.getDialog().showView(setPasswordView);
        } else {
            LogUtil.e(WaConstants.TAG, "WAUpdatePassWordView--" + result.getMessage());
            this.view.showToast(result.getMessage());
        }
        // Runs after the new screen is shown on success and after the toast on failure.
        this.view.hideLoading();
    }
}
