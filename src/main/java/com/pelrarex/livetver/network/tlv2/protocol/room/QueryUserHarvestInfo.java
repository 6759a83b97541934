package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryUserHarvestInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String totalFollower;

    public String getTotalFollower() {
        return totalFollower;
    }

    public void setTotalFollower(String totalFollower) {
        this.totalFollower = totalFollower;
    }

    @Override
    public String toString() {
        return "QueryUserHarvestInfo{" +
                "totalFollower=" + totalFollower +
                "}";
    }
}
