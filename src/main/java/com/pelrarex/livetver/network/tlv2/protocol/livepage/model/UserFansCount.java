package com.pelrarex.livetver.network.tlv2.protocol.livepage.model;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class UserFansCount extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Integer fansCount;

    public Integer getFansCount() {
        return fansCount;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    @Override
    public String toString() {
        return "UserFansCount{" +
                "fansCount=" + fansCount +
                "}";
    }
}
