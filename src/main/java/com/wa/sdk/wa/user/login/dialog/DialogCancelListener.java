/*
 * Relays a cancel of the login dialog, whether from the close button or any other cancel, to the
 * caller's callback as onCancel, when a callback was given.
 */
package com.wa.sdk.wa.user.login.dialog;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LoginDialog loginDialog;

    DialogCancelListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (loginDialog.callback != null) {
            loginDialog.callback.onCancel();
        }
    }
}
