package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x108)
public class ResetTypeReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long roomId;
    @TlvSignalField(tag = 2)
    private Byte avType;
    @TlvSignalField(tag = 3)
    private Long fenberixId;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Byte getAvType() {
        return avType;
    }

    public void setAvType(Byte avType) {
        this.avType = avType;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "ResetTypeReq{" +
                "roomId=" + roomId +
                ", avType=" + avType +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
