package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class StrangerOfflineMsg implements Serializable {

    private Long fenberixId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "StrangerOfflineMsg{" +
                "fenberixId=" + fenberixId +
                "}";
    }
}
