package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x10e)
public class RoomHistoryMsgReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long count;
    @TlvSignalField(tag = 2)
    private Long index;
    @TlvSignalField(tag = 3)
    private Long roomid;

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public Long getRoomid() {
        return roomid;
    }

    public void setRoomid(Long roomid) {
        this.roomid = roomid;
    }

    @Override
    public String toString() {
        return "RoomHistoryMsgReq{" +
                "count=" + count +
                ", index=" + index +
                ", roomid=" + roomid +
                "}";
    }
}
