/*
 * Handles the code request from UpdatePasswordView: success shows a sent toast; failure logs and
 * toasts the server message, stops the countdown and re-enables the send button with its
 * request-code label.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

class UpdatePasswordSendCodeCallback implements LoginCallback {
    final UpdatePasswordView view;

    UpdatePasswordSendCodeCallback(UpdatePasswordView view) {
        this.view = view;
    }

    @Override
    public void onComplete(final WAResult result) {
        if (result.getCode() == 200) {
            this.view.showToastResource(view.getStringId("wa_sdk_send_validate_code_success"));
        } else {
            LogUtil.e(WaConstants.TAG, "WAUpdatePassWordView--" + result.getMessage());
            this.view.showToast(result.getMessage());
            // Ends the UpdatePasswordTimer loop.
            view.counting = false;
            view.sendCodeButton.setEnabled(true);
            // The int overload reads the label from a string resource id.
            view.sendCodeButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
        }
    }
}
