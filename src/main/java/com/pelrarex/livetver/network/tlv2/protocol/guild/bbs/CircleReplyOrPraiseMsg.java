package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class CircleReplyOrPraiseMsg extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long subId;
    @TlvSignalField(tag = 2)
    private String repNickName;
    @TlvSignalField(tag = 3)
    private Long repTime;
    @TlvSignalField(tag = 4)
    private String repContent;
    @TlvSignalField(tag = 5)
    private String subContent;
    @TlvSignalField(tag = 6)
    private String subPics;
    @TlvSignalField(tag = 7)
    private String repHeadUrl;

    public Long getSubId() {
        return subId;
    }

    public void setSubId(Long subId) {
        this.subId = subId;
    }

    public String getRepNickName() {
        return repNickName;
    }

    public void setRepNickName(String repNickName) {
        this.repNickName = repNickName;
    }

    public Long getRepTime() {
        return repTime;
    }

    public void setRepTime(Long repTime) {
        this.repTime = repTime;
    }

    public String getRepContent() {
        return repContent;
    }

    public void setRepContent(String repContent) {
        this.repContent = repContent;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getSubPics() {
        return subPics;
    }

    public void setSubPics(String subPics) {
        this.subPics = subPics;
    }

    public String getRepHeadUrl() {
        return repHeadUrl;
    }

    public void setRepHeadUrl(String repHeadUrl) {
        this.repHeadUrl = repHeadUrl;
    }

    @Override
    public String toString() {
        return "CircleReplyOrPraiseMsg{" +
                "subId=" + subId +
                ", repNickName=" + repNickName +
                ", repTime=" + repTime +
                ", repContent=" + repContent +
                ", subContent=" + subContent +
                ", subPics=" + subPics +
                ", repHeadUrl=" + repHeadUrl +
                "}";
    }
}
