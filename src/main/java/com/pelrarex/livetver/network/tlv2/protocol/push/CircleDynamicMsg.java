package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class CircleDynamicMsg implements Serializable {

    private Long fenberixId;
    private String iconUrl;
    private String nickname;

    public CircleDynamicMsg() {
    }

    public CircleDynamicMsg(Long fenberixId, String iconUrl, String nickname) {
        this.fenberixId = fenberixId;
        this.iconUrl = iconUrl;
        this.nickname = nickname;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "CircleDynamicMsg{" +
                "fenberixId=" + fenberixId +
                ", iconUrl=" + iconUrl +
                ", nickname=" + nickname +
                "}";
    }
}
