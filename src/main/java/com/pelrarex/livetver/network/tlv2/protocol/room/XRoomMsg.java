package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import com.pelrarex.network.protocol.packet.chatroom.RoomTextNotify;
import java.io.Serializable;

@TlvVoMsg
public class XRoomMsg extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private RoomTextNotify data;
    @TlvSignalField(tag = 2)
    private Long index;

    public RoomTextNotify getData() {
        return data;
    }

    public void setData(RoomTextNotify data) {
        this.data = data;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "XRoomMsg{" +
                "data=" + data +
                ", index=" + index +
                "}";
    }
}
