package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x64, msgCode = 0x110)
public class QueryAlbumRepliesResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QueryAlbumReply> queryAlbumReplyList;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QueryAlbumReply> getQueryAlbumReplyList() {
        return queryAlbumReplyList;
    }

    public void setQueryAlbumReplyList(List<QueryAlbumReply> queryAlbumReplyList) {
        this.queryAlbumReplyList = queryAlbumReplyList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QueryAlbumRepliesResp{" +
                "result=" + result +
                ", queryAlbumReplyList=" + queryAlbumReplyList +
                ", msg=" + msg +
                "}";
    }
}
