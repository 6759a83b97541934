/*
 * Handles the verification-code request from BindMobileView: success shows a sent toast, failure
 * logs and toasts the server message and restores the send button.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

class SendCodeCallback implements LoginCallback {
    final BindMobileView view;
    SendCodeCallback(BindMobileView view) {
        this.view = view;
    }

    @Override
    public void onComplete(final WAResult result) {
        if (result.getCode() == 200) {
            view.showToastResource(view.getStringId("wa_sdk_send_validate_code_success"));
        } else {
            LogUtil.e(WaConstants.TAG, "WAUserRegisterView--" + result.getMessage());
            this.view.showToast(result.getMessage());
            // Ends the ValidateCodeTimer loop so the countdown no longer drives the button.
            view.counting = false;
            view.sendCodeButton.setEnabled(true);
            // The int overload reads the request-code label from a string resource id.
            view.sendCodeButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
        }
    }
}
