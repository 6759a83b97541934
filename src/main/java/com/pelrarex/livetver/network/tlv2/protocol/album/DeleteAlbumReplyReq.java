package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x107)
public class DeleteAlbumReplyReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long replyId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;

    public int moduleId = 0x2000;
    public int msgCode = 0x107;

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "DeleteAlbumReplyReq{" +
                "replyId=" + replyId +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
