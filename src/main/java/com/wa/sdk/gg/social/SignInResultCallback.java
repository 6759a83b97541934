/*
 * Handles the return from the account-pick resolution started in onConnectionFailed: RESULT_OK
 * retries connect, RESULT_CANCELED reports a cancel, and any other code reports 400.
 */
package com.wa.sdk.gg.social;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallbackManagerImpl;

class SignInResultCallback implements WACallbackManagerImpl.Callback {
    final GoogleGameClient owner;

    SignInResultCallback(GoogleGameClient owner){
        this.owner = owner;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // Cleared first, so that a failure from the retried connect can start a new resolution.
        owner.resolving = false;
        switch (resultCode) {
            case Activity.RESULT_OK:
                owner.connect();
                break;
            case Activity.RESULT_CANCELED:
                if (owner.callback != null) {
                    owner.callback.onCancel();
                }
                break;
            default:
                if (owner.callback != null) {
                    owner.callback.onError(400, "GoogleLogin failed with unknown error", null, null);
                }
                break;
        }
        return false;
    }
}
