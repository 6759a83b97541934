package com.wa.sdk.wa.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.DialogView;
import com.wa.sdk.wa.user.dialog.LoginCallback;
import com.wa.sdk.wa.user.dialog.LoginService;
import com.wa.sdk.wa.user.dialog.LoginSuccessDialog;
import com.wa.sdk.wa.user.dialog.view.BaseView;
import com.wa.sdk.wa.user.dialog.view.ResultListener;
import com.wa.sdk.wa.user.dialog.view.UserManagerView;
import com.wa.sdk.wa.user.login.dialog.LoginDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WA平台的账号模块（WINGA USR）。
 * login：打开WA账号对话框（登录、注册、免注册）；loginUI：打开多平台登录对话框；
 * loginWA：把第三方平台账号（Google、Facebook等）登录到WA账号（LoginService.loginWA）。
 * 登录成功的WA账号保存在配置文件wa_sdk_login_config中。
 */
public class WAWAUser extends WAIUser {

    private WASharedPrefHelper prefs;

    @Override
    public void initialize(Context context) {
        if (prefs == null) {
            prefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_login_config");
        }
    }

    @Override
    public void login(final Activity activity, boolean autoLogin, final WACallback<WALoginResult> callback, String regionHint) {
        initialize(activity);
        final DialogView dialog = new DialogView(activity);
        final boolean[] finished = {false};
        UserManagerView view = new UserManagerView(dialog, "WINGA");
        view.setResultListener(new ResultListener() {
            @Override
            public void onLoginResult(BaseView v, WALoginResult result) {
                finished[0] = true;
                dialog.dismiss();
                if (result == null || result.getCode() != 200) {
                    if (callback != null) {
                        callback.onError(result == null ? 400 : result.getCode(),
                                result == null ? "Login failed" : result.getMessage(), result, null);
                    }
                    return;
                }
                WASdkProperties.getInstance().setUserId(result.getUserId());
                new LoginSuccessDialog(activity, result).show();
                if (callback != null) {
                    callback.onSuccess(200, "Login success", result);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!finished[0] && callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.pushView(view);
        dialog.show();
    }

    @Override
    public void loginUI(Activity activity, boolean isChangeAccount, WACallback<WALoginResult> callback) {
        initialize(activity);
        // 切换账号时不直接用上次的登录方式
        LoginDialog.showLogin(activity, !isChangeAccount, callback);
    }

    @Override
    public void loginWA(String refreshToken, String channel, String unionToken, String unionUid, String regionHint,
                        final WACallback<WALoginResult> callback, String extra) {
        // 参数依次为：WA用户ID、WA令牌、平台、平台用户ID、平台令牌（GoogleLogin.loginWaUser按这个顺序调用）
        final String platform = unionToken;
        final String platformUserId = unionUid;
        final String platformToken = regionHint;
        new LoginService().loginWA(refreshToken, channel, platform, platformUserId, platformToken, new LoginCallback() {
            @Override
            public void onResult(WAResult result) {
                if (result.getCode() != 200) {
                    LogUtil.e(WaConstants.TAG, "WAWAUser--loginWA failed: " + result.getMessage());
                    if (callback != null) {
                        callback.onError(result.getCode(), result.getMessage(), null, null);
                    }
                    return;
                }
                WALoginResult loginResult = new WALoginResult(200, "Login success");
                try {
                    JSONObject json = new JSONObject(result.getMessage());
                    loginResult.setUserId(json.optString("userId"));
                    loginResult.setToken(json.optString("token"));
                } catch (JSONException e) {
                    LogUtil.e(WaConstants.TAG, "WAWAUser--" + LogUtil.getStackTrace(e));
                    if (callback != null) {
                        callback.onError(400, "Login response error", null, e);
                    }
                    return;
                }
                loginResult.setPlatform(platform);
                loginResult.setPlatformUserId(platformUserId);
                loginResult.setPlatformToken(platformToken);
                if (prefs != null) {
                    prefs.saveString("wa_sdk_login_platform", platform);
                    prefs.saveString("wa_sdk_login_platform_user_id", platformUserId);
                    prefs.saveString("wa_sdk_login_wa_sdk_user_id", loginResult.getUserId());
                    prefs.saveString("wa_sdk_login_wa_token", loginResult.getToken());
                }
                WASdkProperties.getInstance().setUserId(loginResult.getUserId());
                if (callback != null) {
                    callback.onSuccess(200, "Login success", loginResult);
                }
            }
        });
    }

    @Override
    public void clearLoginCache() {
        if (prefs != null) {
            prefs.remove("wa_sdk_login_cached_type");
            prefs.remove("wa_sdk_login_wa_sdk_user_name");
        }
    }

    @Override
    public void logout() {
        if (prefs != null) {
            prefs.remove("wa_sdk_login_platform");
            prefs.remove("wa_sdk_login_platform_user_id");
            prefs.remove("wa_sdk_login_wa_sdk_user_id");
            prefs.remove("wa_sdk_login_wa_token");
        }
        WASdkProperties.getInstance().logout();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
