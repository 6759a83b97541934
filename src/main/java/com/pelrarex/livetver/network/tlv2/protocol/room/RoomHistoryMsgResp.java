package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x76, msgCode = 0x10f)
public class RoomHistoryMsgResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<XRoomMsg> xRoomMsg;
    @TlvSignalField(tag = 2)
    private Integer count;

    public List<XRoomMsg> getxRoomMsg() {
        return xRoomMsg;
    }

    public void setxRoomMsg(List<XRoomMsg> xRoomMsg) {
        this.xRoomMsg = xRoomMsg;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "RoomHistoryMsgResp{" +
                "xRoomMsg=" + xRoomMsg +
                ", count=" + count +
                "}";
    }
}
