package com.pelrarex.network.protocol.packet.access;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x77, msgCode = 0x101)
public class QueryUserInfoReq1 extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;

    public int moduleId = 0xa600;
    public int msgCode = 0x101;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "QueryUserInfoReq1{" +
                "fenberixId=" + fenberixId +
                "}";
    }
}
