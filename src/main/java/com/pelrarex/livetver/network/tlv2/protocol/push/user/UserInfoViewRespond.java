package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class UserInfoViewRespond implements Serializable {

    private UserInfoViewMsg msgObject;

    public UserInfoViewMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(UserInfoViewMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "UserInfoViewRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
