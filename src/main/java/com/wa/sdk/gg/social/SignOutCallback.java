/*
 * Registered under the achievements request code, so it sees how the achievements screen ended. On
 * RESULT_RECONNECT_REQUIRED it marks the client signed out, drops the cached player so signIn
 * won't answer from it, and reports -605 to any achievements callback.
 */
package com.wa.sdk.gg.social;

import android.content.Intent;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.wa.sdk.common.model.WACallbackManagerImpl;

class SignOutCallback implements WACallbackManagerImpl.Callback {
    final GoogleGameClient owner;

    SignOutCallback(GoogleGameClient owner){
        this.owner = owner;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // Result codes other than RESULT_RECONNECT_REQUIRED are ignored.
        switch (resultCode) {
            case GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED: {
                this.owner.signedOut = true;
                this.owner.player = null;
                if (this.owner.achievementsCallback != null) {
                    owner.achievementsCallback.onError(-605,
                            "Google Game service had been sign out", null, null);
                }
                break;
            }
        }
        return false;
    }
}
