package com.wa.sdk.gg.user;

import android.content.DialogInterface;

/**
 * The user cancelled the unresolvable-error dialog.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
    final GoogleLogin owner;

    ErrorDialogCancelListener(GoogleLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cleared so a later failure can show a dialog again.
        owner.resolving = false;
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }
}
