package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class CircleDynamicRespond implements Serializable {

    private CircleDynamicMsg msgObject;

    public CircleDynamicMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(CircleDynamicMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "CircleDynamicRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
