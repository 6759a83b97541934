package com.wa.sdk.pay.model;

/**
 * 支付渠道：渠道名、支付方式（1为SDK组件支付，2为网页支付）、图标地址与附加信息
 */
public class WASdkPayChannel {
    private String channelName;
    private int payMethod;
    private String logoUrl;
    private String extInfo;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
