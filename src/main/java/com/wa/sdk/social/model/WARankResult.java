package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 排行榜查询结果（原始JSON）
 */
public class WARankResult extends WAResult {
    private String rawJson;

    public WARankResult() {
    }

    public WARankResult(int code, String message) {
        super(code, message);
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
