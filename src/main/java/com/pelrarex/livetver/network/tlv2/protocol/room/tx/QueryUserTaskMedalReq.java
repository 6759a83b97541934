package com.pelrarex.livetver.network.tlv2.protocol.room.tx;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6f, msgCode = 0x103)
public class QueryUserTaskMedalReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long roomId;

    public int moduleId = 0xa000;
    public int msgCode = 0x103;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "QueryUserTaskMedalReq{" +
                "fenberixId=" + fenberixId +
                ", roomId=" + roomId +
                "}";
    }
}
