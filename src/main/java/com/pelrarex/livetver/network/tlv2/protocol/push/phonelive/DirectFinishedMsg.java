package com.pelrarex.livetver.network.tlv2.protocol.push.phonelive;

import java.io.Serializable;

public class DirectFinishedMsg implements Serializable {

    private Long fenberixId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "DirectFinishedMsg{" +
                "fenberixId=" + fenberixId +
                "}";
    }
}
