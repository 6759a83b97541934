package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class ChairCharmBillboard extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Integer isNotLiving;
    @TlvSignalField(tag = 2)
    private Long roomId;
    @TlvSignalField(tag = 3)
    private Long fenberixId;
    @TlvSignalField(tag = 4)
    private Integer showType;
    @TlvSignalField(tag = 5)
    private String coverUrl;
    @TlvSignalField(tag = 6)
    private String iconUrl;
    @TlvSignalField(tag = 7)
    private String nickname;
    @TlvSignalField(tag = 8)
    private Integer userLevel;
    @TlvSignalField(tag = 9)
    private String vipUrl;
    @TlvSignalField(tag = 10)
    private String medalIconUrl;

    public Integer getIsNotLiving() {
        return isNotLiving;
    }

    public void setIsNotLiving(Integer isNotLiving) {
        this.isNotLiving = isNotLiving;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    @Override
    public String toString() {
        return "ChairCharmBillboard{" +
                "isNotLiving=" + isNotLiving +
                ", roomId=" + roomId +
                ", fenberixId=" + fenberixId +
                ", showType=" + showType +
                ", coverUrl=" + coverUrl +
                ", iconUrl=" + iconUrl +
                ", nickname=" + nickname +
                ", userLevel=" + userLevel +
                ", vipUrl=" + vipUrl +
                ", medalIconUrl=" + medalIconUrl +
                "}";
    }
}
