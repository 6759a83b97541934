package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class Respond implements Serializable {

    private Integer msgType;

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "Respond{" +
                "msgType=" + msgType +
                "}";
    }
}
