/*
 * When the error dialog from onConnectionFailed is cancelled, this clears resolving and reports a
 * cancel; clearing it first stops the dismiss that follows from reporting again.
 */
package com.wa.sdk.gg.social;

import android.content.DialogInterface;

class SignInCancelListener implements DialogInterface.OnCancelListener {
    final GoogleGameClient owner;

    SignInCancelListener(GoogleGameClient owner){
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.resolving = false;
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }
}
