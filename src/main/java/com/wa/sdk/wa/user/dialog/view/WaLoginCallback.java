/*
 * Handles the reply to an account login started from LoginView. On code 200 it saves the user
 * name, builds a WINGA login result and reads isBindMobile from the JSON message: 0 or absent
 * pushes a BindMobileAlertView, and any other value hands the result to the login view's listener.
 * Failures log and show the server message.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WaLoginCallback implements LoginCallback {
    final LoginView loginView;
    final String userName;

    WaLoginCallback(LoginView loginView, String userName) {
        this.loginView = loginView;
        this.userName = userName;
    }

    @Override
    public void onResult(WAResult result) {
        loginView.hideLoading();
        if (result.getCode() == 200) {
            // The name is saved before the JSON is parsed, so it is kept even when parsing fails
            // and a login-failed toast is shown.
            loginView.prefs.saveString("wa_sdk_login_wa_sdk_user_name", this.userName);
            WALoginResult loginResult = loginView.getDialog().createLoginResult(
                    "WAUserLoginView", "WINGA", result.getMessage());
            try {
                JSONObject jsonObject = new JSONObject(result.getMessage());
                int isBindMobile = jsonObject.optInt("isBindMobile");
                if (isBindMobile == 0) {
                    BindMobileAlertView bindMobileAlertView = new BindMobileAlertView(loginView.getDialog(),
                            4, loginResult);
                    bindMobileAlertView.setResultListener(loginView);
                    loginView.getDialog().pushView(bindMobileAlertView);
                } else {
                    // Unlike UserManagerCallback, the login view is not popped here before
                    // notifying its listener.
                    if (loginView.resultListener != null) {
                        loginView.resultListener.onLoginResult(loginView, loginResult);
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(WaConstants.TAG, "" + LogUtil.getStackTrace(e));
                loginView.showToastResource(loginView.getStringId("wa_sdk_login_faild"));
            }
        } else {
            LogUtil.e(WaConstants.TAG, "WAUserLoginView--" + result.getMessage());
            loginView.showToast(result.getMessage());
        }
    }
}
