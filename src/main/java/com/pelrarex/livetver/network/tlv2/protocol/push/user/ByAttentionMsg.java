package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class ByAttentionMsg implements Serializable {

    private String content;
    private Long fenberixId;
    private String iconUrl;
    private String nickname;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
        return "ByAttentionMsg{" +
                "content=" + content +
                ", fenberixId=" + fenberixId +
                ", iconUrl=" + iconUrl +
                ", nickname=" + nickname +
                "}";
    }
}
