/*
 * Closes the whole pay dialog when its loading overlay is cancelled; closeDialog dismisses rather
 * than cancels, so the caller's callback gets no onCancel.
 */
package com.wa.sdk.wa.pay.dialog;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final PayDialog dialog;

    LoadingCancelListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.closeDialog();
    }
}
