package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x114)
public class ImChatSecretaryGetReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long appID;

    public Long getAppID() {
        return appID;
    }

    public void setAppID(Long appID) {
        this.appID = appID;
    }

    @Override
    public String toString() {
        return "ImChatSecretaryGetReq{" +
                "appID=" + appID +
                "}";
    }
}
