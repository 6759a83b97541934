package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x10a)
public class ImChatOnlineResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer heartBeat;

    public Integer getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(Integer heartBeat) {
        this.heartBeat = heartBeat;
    }

    @Override
    public String toString() {
        return "ImChatOnlineResp{" +
                "heartBeat=" + heartBeat +
                "}";
    }
}
