package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x10d)
public class QueryUserInfoReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long toFenberixId;

    public int moduleId = 0x1500;
    public int msgCode = 0x10d;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getToFenberixId() {
        return toFenberixId;
    }

    public void setToFenberixId(Long toFenberixId) {
        this.toFenberixId = toFenberixId;
    }

    @Override
    public String toString() {
        return "QueryUserInfoReq{" +
                "fenberixId=" + fenberixId +
                ", toFenberixId=" + toFenberixId +
                "}";
    }
}
