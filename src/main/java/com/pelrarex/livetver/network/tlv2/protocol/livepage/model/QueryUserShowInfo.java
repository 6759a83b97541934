package com.pelrarex.livetver.network.tlv2.protocol.livepage.model;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryUserShowInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String micState;
    @TlvSignalField(tag = 2)
    private Integer showType;
    @TlvSignalField(tag = 3)
    private Long roomId;
    @TlvSignalField(tag = 4)
    private Long fenberixId;
    @TlvSignalField(tag = 5)
    private Integer roomType;
    @TlvSignalField(tag = 6)
    private String flvAddress;
    @TlvSignalField(tag = 7)
    private String coverUrl;
    @TlvSignalField(tag = 8)
    private String headUrl;
    @TlvSignalField(tag = 9)
    private String nickName;
    @TlvSignalField(tag = 10)
    private Integer peopleCount;
    @TlvSignalField(tag = 11)
    private Integer peopleCardinal;
    @TlvSignalField(tag = 12)
    private String labelContent;
    @TlvSignalField(tag = 13)
    private String shareImageUrl;
    @TlvSignalField(tag = 14)
    private String content;
    @TlvSignalField(tag = 15)
    private String labelIconUrl;
    @TlvSignalField(tag = 16)
    private Integer sex;
    @TlvSignalField(tag = 17)
    private Long transactionId;
    @TlvSignalField(tag = 18)
    private Integer terminalType;

    public String getMicState() {
        return micState;
    }

    public void setMicState(String micState) {
        this.micState = micState;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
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

    public Integer getRoomType() {
        return roomType;
    }

    public void setRoomType(Integer roomType) {
        this.roomType = roomType;
    }

    public String getFlvAddress() {
        return flvAddress;
    }

    public void setFlvAddress(String flvAddress) {
        this.flvAddress = flvAddress;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public Integer getPeopleCardinal() {
        return peopleCardinal;
    }

    public void setPeopleCardinal(Integer peopleCardinal) {
        this.peopleCardinal = peopleCardinal;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabelIconUrl() {
        return labelIconUrl;
    }

    public void setLabelIconUrl(String labelIconUrl) {
        this.labelIconUrl = labelIconUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public String toString() {
        return "QueryUserShowInfo{" +
                "micState=" + micState +
                ", showType=" + showType +
                ", roomId=" + roomId +
                ", fenberixId=" + fenberixId +
                ", roomType=" + roomType +
                ", flvAddress=" + flvAddress +
                ", coverUrl=" + coverUrl +
                ", headUrl=" + headUrl +
                ", nickName=" + nickName +
                ", peopleCount=" + peopleCount +
                ", peopleCardinal=" + peopleCardinal +
                ", labelContent=" + labelContent +
                ", shareImageUrl=" + shareImageUrl +
                ", content=" + content +
                ", labelIconUrl=" + labelIconUrl +
                ", sex=" + sex +
                ", transactionId=" + transactionId +
                ", terminalType=" + terminalType +
                "}";
    }
}
