/*
 * Continues GoogleLogin's login after the accounts permission check. A grant starts signIn, a
 * denial reports error -204 and a cancel is forwarded, each to the callback given at construction.
 */
package com.wa.sdk.gg.user;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;

class PermissionResultCallback implements WAPermissionCallback {

  final GoogleLogin owner;

  final WACallback callback;

  PermissionResultCallback(GoogleLogin owner, WACallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onCancel() {
    if (callback != null) {
      callback.onCancel();
    }
  }

  @Override
  public void onRequestPermissionResult(String[] permissions, boolean[] grantResults) {
    // Only the first entry is checked, because login requests a single permission.
    if (grantResults[0]) {
      owner.signIn(null);
    } else {
      if (callback != null) {
        callback.onError(-204,
            "Need permission \"android.permission.GET_ACCOUNTS\"", null, null);
      }
    }
  }
}
