package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class BegAddAlbumMsgRespond implements Serializable {

    private BegAddAlbumMsg msgObject;

    public BegAddAlbumMsg getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(BegAddAlbumMsg msgObject) {
        this.msgObject = msgObject;
    }

    @Override
    public String toString() {
        return "BegAddAlbumMsgRespond{" +
                "msgObject=" + msgObject +
                "}";
    }
}
