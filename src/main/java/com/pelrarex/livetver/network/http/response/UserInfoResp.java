package com.pelrarex.livetver.network.http.response;

/**
 * A user named in a mute or unmute notice.
 */
public class UserInfoResp {
    private Long fenberixId;
    private String nickname;
    private String iconUrl;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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
}
