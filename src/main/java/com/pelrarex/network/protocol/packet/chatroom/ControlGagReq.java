package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x73, msgCode = 0x102)
public class ControlGagReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long actionRoomId;
    @TlvSignalField(tag = 2)
    private Long silencedUserId;
    @TlvSignalField(tag = 3)
    private Long relieveTime;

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

    public Long getRelieveTime() {
        return relieveTime;
    }

    public void setRelieveTime(Long relieveTime) {
        this.relieveTime = relieveTime;
    }

    @Override
    public String toString() {
        return "ControlGagReq{" +
                "actionRoomId=" + actionRoomId +
                ", silencedUserId=" + silencedUserId +
                ", relieveTime=" + relieveTime +
                "}";
    }
}
