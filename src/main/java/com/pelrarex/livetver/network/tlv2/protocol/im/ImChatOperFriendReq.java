package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x10b)
public class ImChatOperFriendReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long userId;
    @TlvSignalField(tag = 2)
    private Long operId;
    @TlvSignalField(tag = 3)
    private Byte act;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getOperId() {
        return operId;
    }

    public void setOperId(Long operId) {
        this.operId = operId;
    }

    public Byte getAct() {
        return act;
    }

    public void setAct(Byte act) {
        this.act = act;
    }

    @Override
    public String toString() {
        return "ImChatOperFriendReq{" +
                "userId=" + userId +
                ", operId=" + operId +
                ", act=" + act +
                "}";
    }
}
