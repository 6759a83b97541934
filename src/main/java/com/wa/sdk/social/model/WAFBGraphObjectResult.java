package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Facebook Graph对象查询结果（原始JSON）
 */
public class WAFBGraphObjectResult extends WAResult {
    private String rawJson;

    public WAFBGraphObjectResult() {
    }

    public WAFBGraphObjectResult(int code, String message) {
        super(code, message);
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
