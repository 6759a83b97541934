package com.pelrarex.livetver.network.tlv2.protocol.livepage.model;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class RecommendUserFocusInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long roomId;
    @TlvSignalField(tag = 3)
    private String nickName;
    @TlvSignalField(tag = 4)
    private Long transactionId;
    @TlvSignalField(tag = 5)
    private Integer showType;
    @TlvSignalField(tag = 6)
    private Integer terminalType;
    @TlvSignalField(tag = 7)
    private String content;
    @TlvSignalField(tag = 8)
    private String coverUrl;
    @TlvSignalField(tag = 9)
    private String headUrl;
    @TlvSignalField(tag = 10)
    private String wealthUrl;
    @TlvSignalField(tag = 11)
    private String charmUrl;
    @TlvSignalField(tag = 12)
    private String levelUrl;
    @TlvSignalField(tag = 13)
    private String vipUrl;
    @TlvSignalField(tag = 14)
    private String age;
    @TlvSignalField(tag = 15)
    private Integer sex;
    @TlvSignalField(tag = 16)
    private String isFocus;
    @TlvSignalField(tag = 17)
    private String brief;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getWealthUrl() {
        return wealthUrl;
    }

    public void setWealthUrl(String wealthUrl) {
        this.wealthUrl = wealthUrl;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    @Override
    public String toString() {
        return "RecommendUserFocusInfo{" +
                "fenberixId=" + fenberixId +
                ", roomId=" + roomId +
                ", nickName=" + nickName +
                ", transactionId=" + transactionId +
                ", showType=" + showType +
                ", terminalType=" + terminalType +
                ", content=" + content +
                ", coverUrl=" + coverUrl +
                ", headUrl=" + headUrl +
                ", wealthUrl=" + wealthUrl +
                ", charmUrl=" + charmUrl +
                ", levelUrl=" + levelUrl +
                ", vipUrl=" + vipUrl +
                ", age=" + age +
                ", sex=" + sex +
                ", isFocus=" + isFocus +
                ", brief=" + brief +
                "}";
    }
}
