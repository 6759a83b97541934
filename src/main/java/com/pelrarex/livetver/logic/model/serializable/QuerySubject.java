package com.pelrarex.livetver.logic.model.serializable;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;
import java.util.List;

@TlvVoMsg
public class QuerySubject extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long createTime;
    @TlvSignalField(tag = 2)
    private String icon;
    @TlvSignalField(tag = 3)
    private Long fenberixId;
    @TlvSignalField(tag = 4)
    private String nickName;
    @TlvSignalField(tag = 5)
    private String content;
    @TlvSignalField(tag = 6)
    private List<String> pics;
    @TlvSignalField(tag = 7)
    private String voice;
    @TlvSignalField(tag = 8)
    private Integer duration;
    @TlvSignalField(tag = 9)
    private Integer replyCount;
    @TlvSignalField(tag = 10)
    private String praised;
    @TlvSignalField(tag = 11)
    private Long praiseCount;
    @TlvSignalField(tag = 12)
    private Long id;
    @TlvSignalField(tag = 13)
    private String viewType;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }

    public Long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        return "QuerySubject{" +
                "createTime=" + createTime +
                ", icon=" + icon +
                ", fenberixId=" + fenberixId +
                ", nickName=" + nickName +
                ", content=" + content +
                ", pics=" + pics +
                ", voice=" + voice +
                ", duration=" + duration +
                ", replyCount=" + replyCount +
                ", praised=" + praised +
                ", praiseCount=" + praiseCount +
                ", id=" + id +
                ", viewType=" + viewType +
                "}";
    }
}
