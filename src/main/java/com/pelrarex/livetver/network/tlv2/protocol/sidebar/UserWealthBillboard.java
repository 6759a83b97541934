package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class UserWealthBillboard extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String iconUrl;
    @TlvSignalField(tag = 2)
    private String nickname;
    @TlvSignalField(tag = 3)
    private Integer userLevel;
    @TlvSignalField(tag = 4)
    private String vipUrl;
    @TlvSignalField(tag = 5)
    private String medalIconUrl;
    @TlvSignalField(tag = 6)
    private Long fenberixId;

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

    public Integer getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getMedalIconUrl() {
        return medalIconUrl;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "UserWealthBillboard{" +
                "iconUrl=" + iconUrl +
                ", nickname=" + nickname +
                ", userLevel=" + userLevel +
                ", vipUrl=" + vipUrl +
                ", medalIconUrl=" + medalIconUrl +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
