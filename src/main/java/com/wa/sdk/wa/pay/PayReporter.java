package com.wa.sdk.wa.pay;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付过程上报：用户选定支付渠道时上报给WA支付服务（服务端按userId关联当前订单）。
 */
public final class PayReporter {

    private static PayReporter instance;

    private PayReporter() {
    }

    public static synchronized PayReporter getInstance() {
        if (instance == null) {
            instance = new PayReporter();
        }
        return instance;
    }

    /**
     * 上报用户已选定支付渠道；结果只记日志
     */
    public void reportSelected() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", "selected");
        PayService.post("report", params, new com.wa.sdk.common.model.WACallback<String>() {
            @Override
            public void onSuccess(int code, String message, String result) {
                LogUtil.d(WaConstants.TAG, "PayReporter--report selected success");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, String result, Throwable throwable) {
                LogUtil.e(WaConstants.TAG, "PayReporter--report selected failed: " + code + " " + message);
            }
        });
    }
}
