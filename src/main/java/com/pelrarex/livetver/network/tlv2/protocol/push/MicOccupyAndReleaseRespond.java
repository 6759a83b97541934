package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class MicOccupyAndReleaseRespond implements Serializable {

    private String msgObject;

    public String getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(String msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "MicOccupyAndReleaseRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
