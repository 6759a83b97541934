package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x10a)
public class QueryUserGrowUpInfoReq extends TlvSignal {

    public int moduleId = 0xa500;
    public int msgCode = 0x10a;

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
        return "QueryUserGrowUpInfoReq{" +
                "fenberixId=" + fenberixId +
                "}";
    }
}
