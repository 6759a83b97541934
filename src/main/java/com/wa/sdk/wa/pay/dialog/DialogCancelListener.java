/*
 * When the pay dialog is cancelled, forgets the shared instance so showPayDialog can build a new
 * one, then reports the cancel to the caller's callback.
 */
package com.wa.sdk.wa.pay.dialog;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PayDialog dialog;

    DialogCancelListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        PayDialog.instance = null;
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
    }
}
