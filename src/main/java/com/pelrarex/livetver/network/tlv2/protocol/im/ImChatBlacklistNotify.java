package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x4, msgCode = 0x101)
public class ImChatBlacklistNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<Long> blackListId;
    @TlvSignalField(tag = 2)
    private String msg_session;
    @TlvSignalField(tag = 3)
    private String push_session;

    public List<Long> getBlackListId() {
        return blackListId;
    }

    public void setBlackListId(List<Long> blackListId) {
        this.blackListId = blackListId;
    }

    public String getMsg_session() {
        return msg_session;
    }

    public void setMsg_session(String msg_session) {
        this.msg_session = msg_session;
    }

    public String getPush_session() {
        return push_session;
    }

    public void setPush_session(String push_session) {
        this.push_session = push_session;
    }

    @Override
    public String toString() {
        return "ImChatBlacklistNotify{" +
                "blackListId=" + blackListId +
                ", msg_session=" + msg_session +
                ", push_session=" + push_session +
                "}";
    }
}
