package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class InviteRewardMsg implements Serializable {

    private Long operatorId;
    private String content;
    private String nickname;
    private String iconUrl;

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "InviteRewardMsg{" +
                "operatorId=" + operatorId +
                ", content=" + content +
                ", nickname=" + nickname +
                ", iconUrl=" + iconUrl +
                "}";
    }
}
