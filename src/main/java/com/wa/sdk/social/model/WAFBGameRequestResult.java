package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Facebook游戏请求查询结果（原始JSON）
 */
public class WAFBGameRequestResult extends WAResult {
    private String rawJson;

    public WAFBGameRequestResult() {
    }

    public WAFBGameRequestResult(int code, String message) {
        super(code, message);
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
