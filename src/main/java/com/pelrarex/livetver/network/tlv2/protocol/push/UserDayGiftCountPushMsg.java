package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class UserDayGiftCountPushMsg implements Serializable {

    private UserDayGiftCountMessage userDayGiftCountMessage;
    private Long fenberixId;
    private String nickName;
    private String iconUrl;

    public UserDayGiftCountMessage getUserDayGiftCountMessage() {
        return userDayGiftCountMessage;
    }

    public void setUserDayGiftCountMessage(UserDayGiftCountMessage userDayGiftCountMessage) {
        this.userDayGiftCountMessage = userDayGiftCountMessage;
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
        return "UserDayGiftCountPushMsg{" +
                "userDayGiftCountMessage=" + userDayGiftCountMessage +
                ", fenberixId=" + fenberixId +
                ", nickName=" + nickName +
                ", iconUrl=" + iconUrl +
                "}";
    }
}
