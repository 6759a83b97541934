package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送请求结果
 */
public class WARequestSendResult extends WAResult {
    private String requestId;

    public WARequestSendResult() {
    }

    public WARequestSendResult(int code, String message) {
        super(code, message);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private final List<String> recipients = new ArrayList<>();

    public List<String> getRecipients() {
        return recipients;
    }

}
