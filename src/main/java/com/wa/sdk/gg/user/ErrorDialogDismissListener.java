package com.wa.sdk.gg.user;

import android.content.DialogInterface;

/**
 * Android also dismisses a dialog after cancelling it, so this can run right after ErrorDialogCancelListener.
 * That listener has then cleared resolving, and the cancel is not reported a second time.
 */
class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final GoogleLogin owner;

    ErrorDialogDismissListener(GoogleLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        boolean cancelled = !owner.resolving;
        // Cleared so a later failure can show a dialog again.
        owner.resolving = false;
        if (owner.callback != null && !cancelled) {
            owner.callback.onCancel();
        }
    }
}
