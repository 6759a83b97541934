package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x110)
public class ImChatP2PResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String unique;
    @TlvSignalField(tag = 2)
    private Long targetId;

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    @Override
    public String toString() {
        return "ImChatP2PResp{" +
                "unique=" + unique +
                ", targetId=" + targetId +
                "}";
    }
}
