/*
 * Handler callback that dismisses its LoginSuccessDialog on any message, so a background timer can
 * close the dialog on the handler's thread.
 */
package com.wa.sdk.wa.user.dialog;

import android.os.Handler;
import android.os.Message;

class DismissCallback implements Handler.Callback {
    final LoginSuccessDialog dialog;

    DismissCallback(LoginSuccessDialog dialog) {
        this.dialog = dialog;
    }

    public boolean handleMessage(Message message) {
        dialog.dismiss();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
