package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x73, msgCode = 0x101)
public class ControlGagCancelReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long actionRoomId;
    @TlvSignalField(tag = 2)
    private Long silencedUserId;

    public Long getActionRoomId() {
        return actionRoomId;
    }

    public void setActionRoomId(Long actionRoomId) {
        this.actionRoomId = actionRoomId;
    }

    public Long getSilencedUserId() {
        return silencedUserId;
    }

    public void setSilencedUserId(Long silencedUserId) {
        this.silencedUserId = silencedUserId;
    }

    @Override
    public String toString() {
        return "ControlGagCancelReq{" +
                "actionRoomId=" + actionRoomId +
                ", silencedUserId=" + silencedUserId +
                "}";
    }
}
