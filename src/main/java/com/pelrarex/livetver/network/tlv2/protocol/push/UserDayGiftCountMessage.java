package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class UserDayGiftCountMessage implements Serializable {

    private Long sendTime;
    private Integer giftCount;
    private Integer scoreCount;
    private Integer douyaCount;

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(Integer giftCount) {
        this.giftCount = giftCount;
    }

    public Integer getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(Integer scoreCount) {
        this.scoreCount = scoreCount;
    }

    public Integer getDouyaCount() {
        return douyaCount;
    }

    public void setDouyaCount(Integer douyaCount) {
        this.douyaCount = douyaCount;
    }

    @Override
    public String toString() {
        return "UserDayGiftCountMessage{" +
                "sendTime=" + sendTime +
                ", giftCount=" + giftCount +
                ", scoreCount=" + scoreCount +
                ", douyaCount=" + douyaCount +
                "}";
    }
}
