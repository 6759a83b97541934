package com.pelrarex.livetver.network.tlv2.protocol.room.free;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6e, msgCode = 0x103)
public class GiveUserFreeGiftReq extends TlvSignal {

    public int moduleId = 0xb100;
    public int msgCode = 0x103;

    @TlvSignalField(tag = 1)
    private Long fenberixId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "GiveUserFreeGiftReq{" +
                "fenberixId=" + fenberixId +
                "}";
    }
}
