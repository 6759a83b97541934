package com.pelrarex.livetver.third.tencent;

/**
 * The third-party sign-in token of the user, kept by AppPreferences.
 */
public class ThirdTokenInfo {
    private Long fenberixId;
    private String uid;
    private String openid;
    private String accessToken;
    private String t;
    private String thrid_name;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setYuanvaId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getThrid_name() {
        return thrid_name;
    }

    public void setThrid_name(String thrid_name) {
        this.thrid_name = thrid_name;
    }
}
