package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class GiftSoldOutPushMsg implements Serializable {

    private GiftSoldOutMessage giftSoldOutMessage;
    private Long fenberixId;
    private String nickName;
    private String iconUrl;

    public GiftSoldOutMessage getGiftSoldOutMessage() {
        return giftSoldOutMessage;
    }

    public void setGiftSoldOutMessage(GiftSoldOutMessage giftSoldOutMessage) {
        this.giftSoldOutMessage = giftSoldOutMessage;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "GiftSoldOutPushMsg{" +
                "giftSoldOutMessage=" + giftSoldOutMessage +
                ", fenberixId=" + fenberixId +
                ", nickName=" + nickName +
                ", iconUrl=" + iconUrl +
                "}";
    }
}
