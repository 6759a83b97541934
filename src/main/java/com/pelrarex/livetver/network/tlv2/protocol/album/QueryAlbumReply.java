package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryAlbumReply extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String content;
    @TlvSignalField(tag = 2)
    private QueryUserInfo queryUserInfo;
    @TlvSignalField(tag = 3)
    private Long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public QueryUserInfo getQueryUserInfo() {
        return queryUserInfo;
    }

    public void setQueryUserInfo(QueryUserInfo queryUserInfo) {
        this.queryUserInfo = queryUserInfo;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "QueryAlbumReply{" +
                "content=" + content +
                ", queryUserInfo=" + queryUserInfo +
                ", time=" + time +
                "}";
    }
}
