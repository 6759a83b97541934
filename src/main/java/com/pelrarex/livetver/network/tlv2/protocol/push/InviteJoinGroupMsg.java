package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class InviteJoinGroupMsg implements Serializable {

    private String nickname;
    private String content;
    private String playType;
    private Long roomBelongId;
    private Long roomId;
    private String iconUrl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public Long getRoomBelongId() {
        return roomBelongId;
    }

    public void setRoomBelongId(Long roomBelongId) {
        this.roomBelongId = roomBelongId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "InviteJoinGroupMsg{" +
                "nickname=" + nickname +
                ", content=" + content +
                ", playType=" + playType +
                ", roomBelongId=" + roomBelongId +
                ", roomId=" + roomId +
                ", iconUrl=" + iconUrl +
                "}";
    }
}
