package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class StrangerOfflineMsgRespond implements Serializable {

    private StrangerOfflineMsg msgObject;

    public StrangerOfflineMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(StrangerOfflineMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "StrangerOfflineMsgRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
