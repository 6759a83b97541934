/*
 * Cancels the login dialog when its close button is tapped, which fires DialogCancelListener and
 * so the caller's onCancel.
 */
package com.wa.sdk.wa.user.login.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    CloseClickListener(LoginDialog dialog) {
        this.loginDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        loginDialog.cancel();
    }
}
