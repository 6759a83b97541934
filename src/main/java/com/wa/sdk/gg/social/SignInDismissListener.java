package com.wa.sdk.gg.social;

import android.content.DialogInterface;

/**
 * Android also dismisses a dialog after cancelling it, so this can run right after
 * SignInCancelListener.
 */
class SignInDismissListener implements DialogInterface.OnDismissListener {
    final GoogleGameClient owner;

    SignInDismissListener(GoogleGameClient owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared so a later failure can show a dialog again.
        owner.resolving = false;
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }
}
