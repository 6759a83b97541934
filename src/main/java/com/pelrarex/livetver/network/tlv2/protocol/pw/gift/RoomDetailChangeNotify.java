package com.pelrarex.livetver.network.tlv2.protocol.pw.gift;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x70, msgCode = 0x101)
public class RoomDetailChangeNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private QueryRoomDetail1 queryRoomDetail;

    public QueryRoomDetail1 getQueryRoomDetail() {
        return queryRoomDetail;
    }

    public void setQueryRoomDetail(QueryRoomDetail1 queryRoomDetail) {
        this.queryRoomDetail = queryRoomDetail;
    }

    @Override
    public String toString() {
        return "RoomDetailChangeNotify{" +
                "queryRoomDetail=" + queryRoomDetail +
                "}";
    }
}
