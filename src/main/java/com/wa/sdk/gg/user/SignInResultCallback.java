/*
 * Handles the activity result for the pick-account request code, which carries the sign-in
 * intent's result and the resolutions of error codes 4 and 5. On RESULT_OK it extracts the
 * GoogleSignInResult and hands the account to signIn, which starts LoginTask when the client is
 * connected. A cancel or any other code disconnects and is reported to the stored callback.
 */
package com.wa.sdk.gg.user;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.wa.sdk.common.model.WACallbackManagerImpl;

class SignInResultCallback implements WACallbackManagerImpl.Callback {

  final GoogleLogin owner;

  SignInResultCallback(GoogleLogin owner) {
    this.owner = owner;
  }

  @Override
  public boolean onActivityResult(int resultCode, Intent data) {

    // Cleared before anything else, so a later connection failure can start a new resolution.
    owner.resolving = false;
    switch (resultCode) {
      case Activity.RESULT_OK:

        GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A missing or unsuccessful sign-in result is reported as a 400 error with no data.
        if ((googleSignInResult == null) || !googleSignInResult.isSuccess()) {
          if (owner.callback != null) {
            owner.callback.onError(400, "Login failed", null, null);
            owner.disconnect();
          }

        } else {
          GoogleSignInAccount account = googleSignInResult.getSignInAccount();
          // Even a successful result can carry no account, and that case is reported the same way.
          if (account == null) {
            if (owner.callback != null) {
              owner.callback.onError(400, "Login failed", null, null);
              owner.disconnect();
            }

          } else {
            owner.signIn(account);

          }

        }
        break;

      case Activity.RESULT_CANCELED:
        owner.disconnect();

        if (owner.callback != null) {
          owner.callback.onCancel();
        }
        break;

      default:
        owner.disconnect();

        if (owner.callback != null) {
          owner.callback.onError(400, "GoogleLogin failed with unknown error", null, null);
        }
        break;
    }

    return true;
  }
}
