package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class WealthLevelChangeMsgRespond implements Serializable {

    private WealthLevelChangeMsg msgObject;

    public WealthLevelChangeMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(WealthLevelChangeMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "WealthLevelChangeMsgRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
