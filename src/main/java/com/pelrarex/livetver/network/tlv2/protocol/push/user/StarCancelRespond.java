package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class StarCancelRespond implements Serializable {

    private StarCancelMsg msgObject;

    public StarCancelMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(StarCancelMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "StarCancelRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
