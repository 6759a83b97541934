package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x104)
public class LoginAvReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long roomId;
    @TlvSignalField(tag = 3)
    private Long fenberixId;
    @TlvSignalField(tag = 4)
    private Byte avType;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    /** The requested audio/video type: the same value as avType, which LiveLogic sets. */
    public Byte getAudioVideoType() {
        return avType;
    }

    public void setAudioVideoType(Byte audioVideoType) {
        this.avType = audioVideoType;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Byte getAvType() {
        return avType;
    }

    public void setAvType(Byte avType) {
        this.avType = avType;
    }

    @Override
    public String toString() {
        return "LoginAvReq{" +
                "roomId=" + roomId +
                ", fenberixId=" + fenberixId +
                ", avType=" + avType +
                "}";
    }
}
