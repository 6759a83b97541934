package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x10f)
public class QueryAlbumRepliesReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long albumId;
    @TlvSignalField(tag = 3)
    private Integer replyPage;
    @TlvSignalField(tag = 4)
    private Integer replyPageSize;

    public int moduleId = 0x2000;
    public int msgCode = 0x10f;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public Integer getReplyPage() {
        return replyPage;
    }

    public void setReplyPage(Integer replyPage) {
        this.replyPage = replyPage;
    }

    public Integer getReplyPageSize() {
        return replyPageSize;
    }

    public void setReplyPageSize(Integer replyPageSize) {
        this.replyPageSize = replyPageSize;
    }

    @Override
    public String toString() {
        return "QueryAlbumRepliesReq{" +
                "fenberixId=" + fenberixId +
                ", albumId=" + albumId +
                ", replyPage=" + replyPage +
                ", replyPageSize=" + replyPageSize +
                "}";
    }
}
