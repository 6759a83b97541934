package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x105)
public class GetUrlTemplateReq extends TlvSignal {

    public int moduleId = 0x1500;
    public int msgCode = 0x105;

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private String type;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "GetUrlTemplateReq{appId=" + appId + ", type=" + type + "}";
    }
}
