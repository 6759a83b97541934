package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class ByAttentionRespond implements Serializable {

    private ByAttentionMsg msgObject;

    public ByAttentionMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(ByAttentionMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "ByAttentionRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
