package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x67, msgCode = 0x10b)
public class PublishReplyPraiseReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String token;
    @TlvSignalField(tag = 4)
    private Long replyId;
    @TlvSignalField(tag = 5)
    private String type;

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

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PublishReplyPraiseReq{" +
                "appId=" + appId +
                ", fenberixId=" + fenberixId +
                ", token=" + token +
                ", replyId=" + replyId +
                ", type=" + type +
                "}";
    }
}
