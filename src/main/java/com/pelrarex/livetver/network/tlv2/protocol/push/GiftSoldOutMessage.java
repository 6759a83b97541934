package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class GiftSoldOutMessage implements Serializable {

    private Long soldOutTime;
    private String giftName;

    public Long getSoldOutTime() {
        return soldOutTime;
    }

    public void setSoldOutTime(Long soldOutTime) {
        this.soldOutTime = soldOutTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    @Override
    public String toString() {
        return "GiftSoldOutMessage{" +
                "soldOutTime=" + soldOutTime +
                ", giftName=" + giftName +
                "}";
    }
}
