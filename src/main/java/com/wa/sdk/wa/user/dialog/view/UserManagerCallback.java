/*
 * Handles the result of a guest login started from UserManagerView. On code 200 it clears the
 * saved user name and parses the message as JSON. When isBindMobile is 0, or absent because optInt
 * then returns 0, it pushes a BindMobileAlertView carrying the login result. Otherwise it closes
 * the manager view and passes the result to its listener.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserManagerCallback implements LoginCallback {
    final UserManagerView view;

    UserManagerCallback(UserManagerView view) {
        this.view = view;
    }

    @Override
    public void onResult(WAResult result) {
        view.hideLoading();
        if (result.getCode() == 200) {
            WALoginResult loginResult = view.getDialog().createLoginResult(
                    "WAUserManagerView", "GUEST", result.getMessage());
            try {
                // Saving null happens before parsing, so the stored name is cleared even if the
                // JSON turns out to be invalid and a login-failed toast is shown.
                view.PRODS_SHARED_PREFS.saveString("wa_sdk_login_wa_sdk_user_name", null);
                JSONObject jsonObject = new JSONObject(result.getMessage());
                int isBindMobile = jsonObject.optInt("isBindMobile");
                if (isBindMobile == 0) {
                    BindMobileAlertView bindMobileAlertView = new BindMobileAlertView(view.getDialog(),
                            3, loginResult);
                    // The alert reports back to UserManagerView, whose onLoginResult forwards the
                    // result further up.
                    bindMobileAlertView.setResultListener(view);
                    view.getDialog().pushView(bindMobileAlertView);
                } else {
                    view.getDialog().popView(view);
                    if (view.resultListener != null) {
                        view.resultListener.onLoginResult(view, loginResult);
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(WaConstants.TAG, "" + LogUtil.getStackTrace(e));
                view.showToastResource(view.getStringId("wa_sdk_login_faild"));
            }
        } else {
            LogUtil.e(WaConstants.TAG, "WAUserManagerView--" + result.getMessage());
            view.showToast(result.getMessage());
        }
    }
}
