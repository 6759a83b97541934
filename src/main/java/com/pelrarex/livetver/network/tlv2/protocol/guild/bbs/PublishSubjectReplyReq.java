package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x67, msgCode = 0x10d)
public class PublishSubjectReplyReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String token;
    @TlvSignalField(tag = 4)
    private String icon;
    @TlvSignalField(tag = 5)
    private String nickName;
    @TlvSignalField(tag = 6)
    private String sex;
    @TlvSignalField(tag = 7)
    private String star;
    @TlvSignalField(tag = 8)
    private Long subjectId;
    @TlvSignalField(tag = 9)
    private String content;
    @TlvSignalField(tag = 10)
    private String voice;
    @TlvSignalField(tag = 11)
    private String duration;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "PublishSubjectReplyReq{" +
                "appId=" + appId +
                ", fenberixId=" + fenberixId +
                ", token=" + token +
                ", icon=" + icon +
                ", nickName=" + nickName +
                ", sex=" + sex +
                ", star=" + star +
                ", subjectId=" + subjectId +
                ", content=" + content +
                ", voice=" + voice +
                ", duration=" + duration +
                "}";
    }
}
