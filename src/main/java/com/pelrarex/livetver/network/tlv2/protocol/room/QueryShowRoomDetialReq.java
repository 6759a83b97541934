package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x108)
public class QueryShowRoomDetialReq extends TlvSignal {

    public int moduleId = 0xa500;
    public int msgCode = 0x108;

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long showUserId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getShowUserId() {
        return showUserId;
    }

    public void setShowUserId(Long showUserId) {
        this.showUserId = showUserId;
    }

    @Override
    public String toString() {
        return "QueryShowRoomDetialReq{" +
                "fenberixId=" + fenberixId +
                ", showUserId=" + showUserId +
                "}";
    }
}
