package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class GiftSoldOutRespond implements Serializable {

    private GiftSoldOutPushMsg msgObject;

    public GiftSoldOutPushMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(GiftSoldOutPushMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "GiftSoldOutRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
