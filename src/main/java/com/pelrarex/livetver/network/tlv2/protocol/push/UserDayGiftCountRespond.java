package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class UserDayGiftCountRespond implements Serializable {

    private UserDayGiftCountPushMsg msgObject;

    public UserDayGiftCountPushMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(UserDayGiftCountPushMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "UserDayGiftCountRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
