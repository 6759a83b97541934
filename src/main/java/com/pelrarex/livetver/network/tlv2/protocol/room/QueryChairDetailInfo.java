package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryChairDetailInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long chairId;

    public Long getChairId() {
        return chairId;
    }

    public void setChairId(Long chairId) {
        this.chairId = chairId;
    }

    @Override
    public String toString() {
        return "QueryChairDetailInfo{" +
                "chairId=" + chairId +
                "}";
    }
}
