package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class UserGradeUpgradeRespond implements Serializable {

    private UserGradeUpgradeMsg msgObject;

    public UserGradeUpgradeMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(UserGradeUpgradeMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "UserGradeUpgradeRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
