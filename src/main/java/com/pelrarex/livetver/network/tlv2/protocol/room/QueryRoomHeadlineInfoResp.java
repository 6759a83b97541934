package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x105)
public class QueryRoomHeadlineInfoResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer open;
    @TlvSignalField(tag = 2)
    private Integer total;

    public Integer getOpen() {
        return open;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "QueryRoomHeadlineInfoResp{" +
                "open=" + open +
                ", total=" + total +
                "}";
    }
}
