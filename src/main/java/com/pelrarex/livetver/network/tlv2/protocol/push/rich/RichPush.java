package com.pelrarex.livetver.network.tlv2.protocol.push.rich;

import java.io.Serializable;

public class RichPush implements Serializable {

    private RichPushMsg msgObject;

    public RichPushMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(RichPushMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "RichPush{" +
                "msgObject=" + msgObject +
                "}";
    }
}
