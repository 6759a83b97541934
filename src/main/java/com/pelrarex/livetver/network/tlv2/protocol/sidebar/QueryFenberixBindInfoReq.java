package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x69, msgCode = 0x105)
public class QueryFenberixBindInfoReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;

    public int moduleId = 0xb200;
    public int msgCode = 0x105;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "QueryFenberixBindInfoReq{" +
                "fenberixId=" + fenberixId +
                "}";
    }
}
