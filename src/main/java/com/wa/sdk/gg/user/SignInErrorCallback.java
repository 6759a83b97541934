/*
 * Handles the activity result for the error request code, which is used by connection-failure
 * resolutions. It clears the resolving flag and retries signIn on RESULT_OK. Otherwise it
 * disconnects and reports a cancel or a generic 400 error, and it always returns true to mark the
 * result as handled.
 */
package com.wa.sdk.gg.user;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallbackManagerImpl;

class SignInErrorCallback implements WACallbackManagerImpl.Callback {

  final GoogleLogin owner;

  SignInErrorCallback(GoogleLogin owner) {
    this.owner = owner;
  }

  @Override
  public boolean onActivityResult(int resultCode, Intent data) {

    owner.resolving = false;
    switch (resultCode) {
      case Activity.RESULT_OK:
        owner.signIn(null);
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
