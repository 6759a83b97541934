package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class StarCancelMsg implements Serializable {

    private String iconUrl;
    private String msgContent;
    private Long msgFromId;
    private String nickName;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Long getMsgFromId() {
        return msgFromId;
    }

    public void setMsgFromId(Long msgFromId) {
        this.msgFromId = msgFromId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "StarCancelMsg{" +
                "iconUrl=" + iconUrl +
                ", msgContent=" + msgContent +
                ", msgFromId=" + msgFromId +
                ", nickName=" + nickName +
                "}";
    }
}
