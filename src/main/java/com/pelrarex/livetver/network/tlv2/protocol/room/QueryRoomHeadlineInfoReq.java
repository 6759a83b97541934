package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x104)
public class QueryRoomHeadlineInfoReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long roomId;
    @TlvSignalField(tag = 2)
    private Long chairId;

    public int moduleId = 0xa500;
    public int msgCode = 0x104;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getChairId() {
        return chairId;
    }

    public void setChairId(Long chairId) {
        this.chairId = chairId;
    }

    @Override
    public String toString() {
        return "QueryRoomHeadlineInfoReq{" +
                "roomId=" + roomId +
                ", chairId=" + chairId +
                "}";
    }
}
