package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x67, msgCode = 0x10c)
public class PublishSubjectPraiseReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String token;
    @TlvSignalField(tag = 4)
    private Long subjectId;
    @TlvSignalField(tag = 5)
    private String type;
    @TlvSignalField(tag = 6)
    private String icon;
    @TlvSignalField(tag = 7)
    private String nickName;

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

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    @Override
    public String toString() {
        return "PublishSubjectPraiseReq{" +
                "appId=" + appId +
                ", fenberixId=" + fenberixId +
                ", token=" + token +
                ", subjectId=" + subjectId +
                ", type=" + type +
                ", icon=" + icon +
                ", nickName=" + nickName +
                "}";
    }
}
