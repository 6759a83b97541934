package com.pelrarex.network.protocol.packet.chatroom.vo;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class UserData extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String iconUrl;
    @TlvSignalField(tag = 2)
    private String signature;
    @TlvSignalField(tag = 3)
    private Long sex;
    @TlvSignalField(tag = 4)
    private String star;
    @TlvSignalField(tag = 5)
    private String medalName;
    @TlvSignalField(tag = 6)
    private Integer level;
    @TlvSignalField(tag = 7)
    private String msgContentColor;
    @TlvSignalField(tag = 8)
    private String medalIconUrl;
    @TlvSignalField(tag = 9)
    private String cpExt1;
    @TlvSignalField(tag = 10)
    private String cpId;
    @TlvSignalField(tag = 11)
    private String appId;
    @TlvSignalField(tag = 12)
    private String personalMedalIcon;
    @TlvSignalField(tag = 13)
    private Integer wealthLevel;
    @TlvSignalField(tag = 14)
    private String wealthIconUrl;
    @TlvSignalField(tag = 15)
    private Integer vipLevel;
    @TlvSignalField(tag = 16)
    private String chairCharmIconUrl;
    @TlvSignalField(tag = 17)
    private Integer chairCharmLevel;
    @TlvSignalField(tag = 18)
    private String vipIconUrl;
    @TlvSignalField(tag = 19)
    private String tqIconUrl;
    @TlvSignalField(tag = 20)
    private Integer tqLevel;
    @TlvSignalField(tag = 21)
    private Integer enabledState;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Long getSex() {
        return sex;
    }

    public void setSex(Long sex) {
        this.sex = sex;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getMsgContentColor() {
        return msgContentColor;
    }

    public void setMsgContentColor(String msgContentColor) {
        this.msgContentColor = msgContentColor;
    }

    public String getMedalIconUrl() {
        return medalIconUrl;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    public String getCpExt1() {
        return cpExt1;
    }

    public void setCpExt1(String cpExt1) {
        this.cpExt1 = cpExt1;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPersonalMedalIcon() {
        return personalMedalIcon;
    }

    public void setPersonalMedalIcon(String personalMedalIcon) {
        this.personalMedalIcon = personalMedalIcon;
    }

    public Integer getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(Integer wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getWealthIconUrl() {
        return wealthIconUrl;
    }

    public void setWealthIconUrl(String wealthIconUrl) {
        this.wealthIconUrl = wealthIconUrl;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getChairCharmIconUrl() {
        return chairCharmIconUrl;
    }

    public void setChairCharmIconUrl(String chairCharmIconUrl) {
        this.chairCharmIconUrl = chairCharmIconUrl;
    }

    public Integer getChairCharmLevel() {
        return chairCharmLevel;
    }

    public void setChairCharmLevel(Integer chairCharmLevel) {
        this.chairCharmLevel = chairCharmLevel;
    }

    public String getVipIconUrl() {
        return vipIconUrl;
    }

    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }

    public String getTqIconUrl() {
        return tqIconUrl;
    }

    public void setTqIconUrl(String tqIconUrl) {
        this.tqIconUrl = tqIconUrl;
    }

    public Integer getTqLevel() {
        return tqLevel;
    }

    public void setTqLevel(Integer tqLevel) {
        this.tqLevel = tqLevel;
    }

    public Integer getEnabledState() {
        return enabledState;
    }

    public void setEnabledState(Integer enabledState) {
        this.enabledState = enabledState;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "iconUrl=" + iconUrl +
                ", signature=" + signature +
                ", sex=" + sex +
                ", star=" + star +
                ", medalName=" + medalName +
                ", level=" + level +
                ", msgContentColor=" + msgContentColor +
                ", medalIconUrl=" + medalIconUrl +
                ", cpExt1=" + cpExt1 +
                ", cpId=" + cpId +
                ", appId=" + appId +
                ", personalMedalIcon=" + personalMedalIcon +
                ", wealthLevel=" + wealthLevel +
                ", wealthIconUrl=" + wealthIconUrl +
                ", vipLevel=" + vipLevel +
                ", chairCharmIconUrl=" + chairCharmIconUrl +
                ", chairCharmLevel=" + chairCharmLevel +
                ", vipIconUrl=" + vipIconUrl +
                ", tqIconUrl=" + tqIconUrl +
                ", tqLevel=" + tqLevel +
                ", enabledState=" + enabledState +
                "}";
    }
}
