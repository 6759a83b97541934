package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class WealthLevelChangeMsg implements Serializable {

    private String content;
    private String nickName;
    private String iconUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
        return "WealthLevelChangeMsg{" +
                "content=" + content +
                ", nickName=" + nickName +
                ", iconUrl=" + iconUrl +
                "}";
    }
}
