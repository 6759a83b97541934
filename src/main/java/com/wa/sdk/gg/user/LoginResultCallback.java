/*
 * Adapts the user component's login response for the caller stored on GoogleLogin, which it
 * reaches through the LoginTask that created it. A success with no data becomes error 400. On
 * error, any returned result is stamped with the Google platform and with the id and token from
 * the task's own result before it is forwarded.
 */
package com.wa.sdk.gg.user;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;

class LoginResultCallback implements WACallback {

  final LoginTask owner;

  /**
   * The LoginTask's result, the source of the Google user id and token that are copied into error
   * data.
   */
  private final WALoginResult result;

  LoginResultCallback(LoginTask owner, WALoginResult result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onError(int code, String message, Object data, Throwable throwable) {

    // The data passed in must be a WALoginResult or null; anything else throws ClassCastException
    // at this cast.
    notifyError(code, message, (WALoginResult) data, throwable);
  }

  @Override
  public void onSuccess(int code, String message, Object data) {

    notifySuccess(code, message, (WALoginResult) data);
  }

  public void notifySuccess(int code, String message, WALoginResult data) {
    if (owner.owner.callback != null) {
      if (data == null) {
        owner.owner.callback.onError(400, "Unknown error", null, null);
      } else {
        owner.owner.callback.onSuccess(code, message, data);
      }
    }
  }

  @Override
  public void onCancel() {
    if (owner.owner.callback != null) {
      owner.owner.callback.onCancel();
    }
  }

  public void notifyError(int code, String message, WALoginResult data, Throwable throwable) {
    if (owner.owner.callback != null) {
      if (data != null) {
        data.setPlatform("GOOGLE");
        data.setPlatformUserId(result.getPlatformUserId());
        data.setPlatformToken(result.getPlatformToken());
      }

      owner.owner.callback.onError(code, message, data, throwable);
    }
  }
}
