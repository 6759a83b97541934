package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 群组查询结果（原始JSON）
 */
public class WAGroupResult extends WAResult {
    private String rawJson;

    public WAGroupResult() {
    }

    public WAGroupResult(int code, String message) {
        super(code, message);
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
