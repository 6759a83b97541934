/*
 * Handles the bind-mobile response for a BindMobileView: code 200 removes the screen from the
 * dialog and passes the view's stored login result to its listener; any other code logs the server
 * message and shows a bind-failed toast.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

class BindResultCallback implements LoginCallback {
    final BindMobileView view;

    BindResultCallback(BindMobileView view) {
        this.view = view;
    }

    @Override
    public void onComplete(final WAResult result) {
        if (result.getCode() == 200) {
            this.view.getDialog().removeView(view);
            if (this.view.resultListener != null) {
                this.view.resultListener.onResult(this.view, this.view.loginResult);
            }
        } else {
            LogUtil.e(WaConstants.TAG, "WAUserRegisterView--" + result.getMessage());
            // The server message is only logged here; the user sees the generic resource text.
            view.showToastResource(view.getStringId("wa_sdk_bind_faild"));
        }
    }
}
