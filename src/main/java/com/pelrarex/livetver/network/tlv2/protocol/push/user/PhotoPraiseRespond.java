package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class PhotoPraiseRespond implements Serializable {

    private PhotoPraiseMsg msgObject;

    public PhotoPraiseMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(PhotoPraiseMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "PhotoPraiseRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
