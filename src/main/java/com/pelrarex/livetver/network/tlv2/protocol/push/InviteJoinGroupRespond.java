package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class InviteJoinGroupRespond implements Serializable {

    private InviteJoinGroupMsg msgObject;

    public InviteJoinGroupMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(InviteJoinGroupMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "InviteJoinGroupRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
