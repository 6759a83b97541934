package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x73, msgCode = 0x106)
public class GetRoomUserNumberResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "GetRoomUserNumberResp{" +
                "result=" + result +
                "}";
    }
}
