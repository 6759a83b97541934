package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class InviteRewardRespond implements Serializable {

    private InviteRewardMsg msgObject;

    public InviteRewardMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(InviteRewardMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "InviteRewardRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
