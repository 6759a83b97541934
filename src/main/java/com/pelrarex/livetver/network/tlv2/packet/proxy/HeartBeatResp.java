package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x102)
public class HeartBeatResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long seqNo;

    public Long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Long seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public String toString() {
        return "HeartBeatResp{" +
                "seqNo=" + seqNo +
                "}";
    }
}
