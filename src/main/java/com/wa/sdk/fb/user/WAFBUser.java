package com.wa.sdk.fb.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Arrays;

/**
 * Facebook平台的账号模块（FACEBOOK USR）：用Facebook登录，再把Facebook账号登录到WA账号
 * （WINGA USR的loginWA），与Google模块（GoogleLogin）的流程相同。
 */
public final class WAFBUser extends WAIUser {

    private static final String TAG = "WA_SDK_FB";

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private WASharedPrefHelper prefHelper;
    private WAIUser waUser;
    private WAUser user;

    @Override
    public void initialize(Context context) {
        if (prefHelper == null) {
            FacebookSdk.sdkInitialize(context.getApplicationContext());
            prefHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_login_config");
            waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
            if (waUser != null) {
                waUser.initialize(context);
            }
        }
    }

    @Override
    public void login(Activity activity, final boolean callbackOnly, final WACallback<WALoginResult> callback, String regionHint) {
        initialize(activity);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                user = new WAUser();
                user.setId(token.getUserId());
                user.setPlatform("FACEBOOK");
                WALoginResult result = new WALoginResult(200, "Login facebook account success");
                result.setPlatform("FACEBOOK");
                result.setPlatformUserId(token.getUserId());
                result.setPlatformToken(token.getToken());
                if (callbackOnly) {
                    if (callback != null) {
                        callback.onSuccess(200, result.getMessage(), result);
                    }
                    return;
                }
                // 上次登录的是同一个Facebook账号时带上已保存的WA账号
                String waUserId = "", waToken = "";
                if ("FACEBOOK".equals(prefHelper.getString("wa_sdk_login_platform", ""))
                        && token.getUserId().equals(prefHelper.getString("wa_sdk_login_platform_user_id", ""))) {
                    waUserId = prefHelper.getString("wa_sdk_login_wa_sdk_user_id", "");
                    waToken = prefHelper.getString("wa_sdk_login_wa_token", "");
                }
                if (waUser == null) {
                    if (callback != null) {
                        callback.onError(400, "Dependence of WA Sdk, you need integrate WA Sdk first", null, null);
                    }
                    return;
                }
                waUser.loginWA(waUserId, waToken, "FACEBOOK", token.getUserId(), token.getToken(), callback, null);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(TAG, "WAFBLogin--login error:" + error.getMessage());
                if (callback != null) {
                    callback.onError(400, "Facebook login failed: " + error.getMessage(), null, error);
                }
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
        user = null;
        if (prefHelper != null && "FACEBOOK".equals(prefHelper.getString("wa_sdk_login_platform", "")) && waUser != null) {
            waUser.logout();
        }
    }

    @Override
    public void getAccountInfo(Activity activity, WACallback<WAUser> callback) {
        if (callback == null) {
            return;
        }
        if (user == null) {
            callback.onError(400, "Not login by facebook account", null, null);
        } else {
            callback.onSuccess(200, "Get facebook account info success", user);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
