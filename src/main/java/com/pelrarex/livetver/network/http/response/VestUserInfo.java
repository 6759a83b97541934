package com.pelrarex.livetver.network.http.response;

/**
 * A user listed in a room (vest list or online list).
 */
public class VestUserInfo {
    private Long fenberixId;
    private String nickname;
    private String iconUrl;
    private int wealthLevel;

    public VestUserInfo(Long fenberixId, String nickname, String iconUrl, int wealthLevel) {
        this.fenberixId = fenberixId;
        this.nickname = nickname;
        this.iconUrl = iconUrl;
        this.wealthLevel = wealthLevel;
    }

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

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
