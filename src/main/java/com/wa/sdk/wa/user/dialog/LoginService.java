package com.wa.sdk.wa.user.dialog;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.WaConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WA账号服务的HTTP接口。请求以表单POST发往 {SDK的HTTP_BASE_URL}/user/{接口名}，
 * 每个请求都带appId、clientId、deviceId；应答为JSON：{"code":200,"msg":"..."，其余数据字段}。
 * 成功（code为200）时结果的message是整段应答JSON，失败时是应答的msg；回调在主线程。
 * <pre>
 * login          userName, password                       -> userId, token, isBindMobile
 * login_platform platform, platformUserId, platformToken, extra
 *                (platform为GUEST时为免注册登录)             -> userId, token, isBindMobile
 * login_wa       userId, token, platform, platformUserId, platformToken
 *                (第三方平台账号登录到WA账号)                 -> userId, token, isBindMobile
 * register       mobile, password, validateCode           -> userId, token
 * send_code      mobile, type (1改密码 2注册 3/4绑定)
 * verify_code    mobile, validateCode, type
 * reset_password oldPassword, userName, newPassword, validateCode, type -> userId, token
 * bind_mobile    userName, mobile, password, validateCode, type
 * platforms      (无参数)                                  -> platforms:[{name, iconUrl}]
 * </pre>
 */
public class LoginService {

    private static final int TIMEOUT = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void login(String userName, String password, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        post("login", params, callback);
    }

    public void login(String platform, String platformUserId, String platformToken, String extra, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("platform", platform);
        params.put("platformUserId", platformUserId);
        params.put("platformToken", platformToken);
        params.put("extra", extra);
        post("login_platform", params, callback);
    }

    public void loginWA(String userId, String token, String platform, String platformUserId, String platformToken, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        params.put("platform", platform);
        params.put("platformUserId", platformUserId);
        params.put("platformToken", platformToken);
        post("login_wa", params, callback);
    }

    public void register(String mobile, String password, String validateCode, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("validateCode", validateCode);
        post("register", params, callback);
    }

    public void sendCode(String mobile, int type, LoginCallback callback) {
        requestValidateCode(mobile, type, callback);
    }

    public void requestValidateCode(String mobile, int type, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        post("send_code", params, callback);
    }

    public void verifyValidateCode(String mobile, String validateCode, int type, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("validateCode", validateCode);
        params.put("type", String.valueOf(type));
        post("verify_code", params, callback);
    }

    public void resetPassword(String oldPassword, String userName, String newPassword, String validateCode, int type, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("userName", userName);
        params.put("newPassword", newPassword);
        params.put("validateCode", validateCode);
        params.put("type", String.valueOf(type));
        post("reset_password", params, callback);
    }

    public void bindMobile(String userName, String mobile, String password, String validateCode, int type, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userName", userName);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("validateCode", validateCode);
        params.put("type", String.valueOf(type));
        post("bind_mobile", params, callback);
    }

    public void queryPlatforms(LoginCallback callback) {
        post("platforms", new LinkedHashMap<String, String>(), callback);
    }

    private void post(final String api, final Map<String, String> params, final LoginCallback callback) {
        final WASdkProperties properties = WASdkProperties.getInstance();
        params.put("appId", properties.getSdkAppId());
        params.put("clientId", properties.getClientId());
        params.put("deviceId", properties.getDeviceId());
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                final WAResult result = request(properties.getSdkRequestBaseUrl() + "/user/" + api, params);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }

    private WAResult request(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new WAResult(status, "Http error: " + status);
            }
            String response = read(connection.getInputStream());
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code", 400);
            return new WAResult(code, code == 200 ? response : json.optString("msg"));
        } catch (IOException | JSONException e) {
            LogUtil.e(WaConstants.TAG, "LoginService--" + url + "--" + LogUtil.getStackTrace(e));
            return new WAResult(400, "Network error: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
