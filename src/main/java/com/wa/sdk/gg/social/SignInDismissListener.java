package com.wa.sdk.gg.social;

import android.content.DialogInterface;

/**
 * Android also dismisses a dialog after cancelling it, so this can run right after
 * SignInCancelListener. That listener has then cleared resolving, and the cancel is not reported
 * a second time.
 */
class SignInDismissListener implements DialogInterface.OnDismissListener {
    final GoogleGameClient owner;

    SignInDismissListener(GoogleGameClient owner){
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
