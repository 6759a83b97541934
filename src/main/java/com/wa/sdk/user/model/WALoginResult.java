package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 登录结果：WA用户ID与令牌，以及登录所用平台的用户ID与令牌。
 */
public class WALoginResult extends WAResult {
    private String userId;
    private String token;
    private String platform;
    private String platformUserId;
    private String platformToken;

    public WALoginResult() {
    }

    public WALoginResult(int code, String message) {
        super(code, message);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }

    @Override
    public String toString() {
        return "WALoginResult{" +
                "code=" + getCode() +
                ", message='" + getMessage() + '\'' +
                ", userId='" + userId + '\'' +
                ", platform='" + platform + '\'' +
                ", platformUserId='" + platformUserId + '\'' +
                '}';
    }
}
