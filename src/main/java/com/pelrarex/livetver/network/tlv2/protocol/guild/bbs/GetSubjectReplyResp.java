package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x67, msgCode = 0x106)
public class GetSubjectReplyResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<QueryReply> replies;

    public List<QueryReply> getReplies() {
        return replies;
    }

    public void setReplies(List<QueryReply> replies) {
        this.replies = replies;
    }

    @Override
    public String toString() {
        return "GetSubjectReplyResp{" +
                "replies=" + replies +
                "}";
    }
}
