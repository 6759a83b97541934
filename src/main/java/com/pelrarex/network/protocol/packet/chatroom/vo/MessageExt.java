package com.pelrarex.network.protocol.packet.chatroom.vo;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class MessageExt extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String iconUrl;
    @TlvSignalField(tag = 2)
    private String msgContentColor;
    @TlvSignalField(tag = 3)
    private String wealthIconUrl;
    @TlvSignalField(tag = 4)
    private Byte role;
    @TlvSignalField(tag = 5)
    private Byte sex;
    @TlvSignalField(tag = 6)
    private Integer wealthLevel;
    @TlvSignalField(tag = 7)
    private Integer vipLevel;
    @TlvSignalField(tag = 8)
    private String vipIconUrl;
    @TlvSignalField(tag = 9)
    private String vipTxtColor;
    @TlvSignalField(tag = 10)
    private String tqIconUrl;
    @TlvSignalField(tag = 11)
    private String xzIconUrl1;
    @TlvSignalField(tag = 12)
    private String tqTxtColor;
    @TlvSignalField(tag = 13)
    private String xzIconUrl2;
    @TlvSignalField(tag = 14)
    private String chairCharmIconUrl;
    @TlvSignalField(tag = 15)
    private Integer chairCharmLevel;
    @TlvSignalField(tag = 16)
    private String personalMedalIcon;
    @TlvSignalField(tag = 17)
    private String charmIconUrl;
    @TlvSignalField(tag = 18)
    private Integer charmLevel;
    @TlvSignalField(tag = 19)
    private String headIcon;
    @TlvSignalField(tag = 20)
    private String medalIconUrl;
    @TlvSignalField(tag = 21)
    private String userTq;
    @TlvSignalField(tag = 22)
    private String userXz;
    @TlvSignalField(tag = 23)
    private String userXz1;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMsgContentColor() {
        return msgContentColor;
    }

    public void setMsgContentColor(String msgContentColor) {
        this.msgContentColor = msgContentColor;
    }

    public String getWealthIconUrl() {
        return wealthIconUrl;
    }

    public void setWealthIconUrl(String wealthIconUrl) {
        this.wealthIconUrl = wealthIconUrl;
    }

    public Byte getRole() {
        return role;
    }

    public void setRole(Byte role) {
        this.role = role;
    }

    public Byte getSex() {
        return sex;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    public Integer getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(Integer wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipIconUrl() {
        return vipIconUrl;
    }

    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }

    public String getVipTxtColor() {
        return vipTxtColor;
    }

    public void setVipTxtColor(String vipTxtColor) {
        this.vipTxtColor = vipTxtColor;
    }

    public String getTqIconUrl() {
        return tqIconUrl;
    }

    public void setTqIconUrl(String tqIconUrl) {
        this.tqIconUrl = tqIconUrl;
    }

    public String getXzIconUrl1() {
        return xzIconUrl1;
    }

    public void setXzIconUrl1(String xzIconUrl1) {
        this.xzIconUrl1 = xzIconUrl1;
    }

    public String getTqTxtColor() {
        return tqTxtColor;
    }

    public void setTqTxtColor(String tqTxtColor) {
        this.tqTxtColor = tqTxtColor;
    }

    public String getXzIconUrl2() {
        return xzIconUrl2;
    }

    public void setXzIconUrl2(String xzIconUrl2) {
        this.xzIconUrl2 = xzIconUrl2;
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

    public String getPersonalMedalIcon() {
        return personalMedalIcon;
    }

    public void setPersonalMedalIcon(String personalMedalIcon) {
        this.personalMedalIcon = personalMedalIcon;
    }

    public String getCharmIconUrl() {
        return charmIconUrl;
    }

    public void setCharmIconUrl(String charmIconUrl) {
        this.charmIconUrl = charmIconUrl;
    }

    public Integer getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(Integer charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getMedalIconUrl() {
        return medalIconUrl;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    public String getUserTq() {
        return userTq;
    }

    public void setUserTq(String userTq) {
        this.userTq = userTq;
    }

    public String getUserXz() {
        return userXz;
    }

    public void setUserXz(String userXz) {
        this.userXz = userXz;
    }

    public String getUserXz1() {
        return userXz1;
    }

    public void setUserXz1(String userXz1) {
        this.userXz1 = userXz1;
    }

    @Override
    public String toString() {
        return "MessageExt{" +
                "iconUrl=" + iconUrl +
                ", msgContentColor=" + msgContentColor +
                ", wealthIconUrl=" + wealthIconUrl +
                ", role=" + role +
                ", sex=" + sex +
                ", wealthLevel=" + wealthLevel +
                ", vipLevel=" + vipLevel +
                ", vipIconUrl=" + vipIconUrl +
                ", vipTxtColor=" + vipTxtColor +
                ", tqIconUrl=" + tqIconUrl +
                ", xzIconUrl1=" + xzIconUrl1 +
                ", tqTxtColor=" + tqTxtColor +
                ", xzIconUrl2=" + xzIconUrl2 +
                ", chairCharmIconUrl=" + chairCharmIconUrl +
                ", chairCharmLevel=" + chairCharmLevel +
                ", personalMedalIcon=" + personalMedalIcon +
                ", charmIconUrl=" + charmIconUrl +
                ", charmLevel=" + charmLevel +
                ", headIcon=" + headIcon +
                ", medalIconUrl=" + medalIconUrl +
                ", userTq=" + userTq +
                ", userXz=" + userXz +
                ", userXz1=" + userXz1 +
                "}";
    }
}
