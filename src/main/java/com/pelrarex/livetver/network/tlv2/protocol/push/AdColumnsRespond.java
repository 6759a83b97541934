package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class AdColumnsRespond implements Serializable {

    private AdColumnsMsg msgObject;

    public AdColumnsMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(AdColumnsMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "AdColumnsRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
