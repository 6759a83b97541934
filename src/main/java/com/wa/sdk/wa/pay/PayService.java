package com.wa.sdk.wa.pay;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.model.WACallback;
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
import java.util.Map;

/**
 * WA支付服务的HTTP接口：表单POST到 {SDK的HTTP_BASE_URL}/pay/{接口名}，每个请求带appId、userId、
 * clientId、deviceId；应答JSON {"code":200,"msg":"...", 其余数据字段}。code为200时onSuccess收到整段应答。
 * <pre>
 * products  (无参数)                      -> products:[{productId, gameCurrencyAmount,
 *                                             channels:[{channelName, payMethod, logoUrl}]}]
 * report    status  (selected)
 * </pre>
 */
final class PayService {

    private static final int TIMEOUT = 15000;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PayService() {
    }

    static void post(final String api, final Map<String, String> params, final WACallback<String> callback) {
        final WASdkProperties properties = WASdkProperties.getInstance();
        params.put("appId", properties.getSdkAppId());
        params.put("userId", properties.getUserId());
        params.put("clientId", properties.getClientId());
        params.put("deviceId", properties.getDeviceId());
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                String response = null;
                Throwable error = null;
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
                    connection = (HttpURLConnection) new URL(properties.getSdkRequestBaseUrl() + "/pay/" + api).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        message = "Http error: " + code;
                    } else {
                        response = read(connection.getInputStream());
                        JSONObject json = new JSONObject(response);
                        code = json.optInt("code", 400);
                        message = json.optString("msg");
                    }
                } catch (IOException | JSONException e) {
                    LogUtil.e(WaConstants.TAG, "PayService--" + api + "--" + LogUtil.getStackTrace(e));
                    code = 400;
                    message = "Network error: " + e.getMessage();
                    error = e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int fCode = code;
                final String fMessage = message;
                final String fResponse = response;
                final Throwable fError = error;
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fCode == 200) {
                                callback.onSuccess(fCode, fMessage, fResponse);
                            } else {
                                callback.onError(fCode, fMessage, fResponse, fError);
                            }
                        }
                    });
                }
            }
        });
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
