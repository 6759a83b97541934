/*
 * Reacts to the result of requesting a verification code: success only shows a toast, while
 * failure stops the countdown and re-enables the send button so the user can ask again.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

class RegisterCodeCallback implements LoginCallback {
    final RegisterView view;

    RegisterCodeCallback(RegisterView view) {
        this.view = view;
    }

    @Override
    public void onResult(WAResult result) {
        if (result.getCode() == 200) {
            view.showToastResource(view.getStringId("wa_sdk_send_validate_code_success"));
        } else {
            LogUtil.e(WaConstants.TAG, "WAUserRegisterView--" + result.getMessage());
            view.showToast(result.getMessage());
            // Clearing the flag ends CountdownRunnable's loop and makes ValidateCodeHandler ignore
            // any tick still queued.
            view.countingDown = false;
            view.sendCodeButton.setEnabled(true);
            view.sendCodeButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
        }
    }
}
