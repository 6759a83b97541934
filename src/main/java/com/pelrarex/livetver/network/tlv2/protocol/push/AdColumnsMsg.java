package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class AdColumnsMsg implements Serializable {

    private Long closeTime;
    private String content;
    private String forwardUrl;
    private String skipType;

    public Long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    @Override
    public String toString() {
        return "AdColumnsMsg{" +
                "closeTime=" + closeTime +
                ", content=" + content +
                ", forwardUrl=" + forwardUrl +
                ", skipType=" + skipType +
                "}";
    }
}
