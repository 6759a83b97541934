package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x67, msgCode = 0x102)
public class DelSubjectReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private Long subjectId;
    @TlvSignalField(tag = 4)
    private Long ownerFenberixId;
    @TlvSignalField(tag = 5)
    private String token;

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

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public Long getOwnerFenberixId() {
        return ownerFenberixId;
    }

    public void setOwnerFenberixId(Long ownerFenberixId) {
        this.ownerFenberixId = ownerFenberixId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "DelSubjectReq{" +
                "appId=" + appId +
                ", fenberixId=" + fenberixId +
                ", subjectId=" + subjectId +
                ", ownerFenberixId=" + ownerFenberixId +
                ", token=" + token +
                "}";
    }
}
