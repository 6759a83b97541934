package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x73, msgCode = 0x110)
public class RoomKickNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String kickReason;
    @TlvSignalField(tag = 2)
    private String nickName;
    @TlvSignalField(tag = 3)
    private Long kickTime;

    public String getKickReason() {
        return kickReason;
    }

    public void setKickReason(String kickReason) {
        this.kickReason = kickReason;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getKickTime() {
        return kickTime;
    }

    public void setKickTime(Long kickTime) {
        this.kickTime = kickTime;
    }

    @Override
    public String toString() {
        return "RoomKickNotify{" +
                "kickReason=" + kickReason +
                ", nickName=" + nickName +
                ", kickTime=" + kickTime +
                "}";
    }
}
