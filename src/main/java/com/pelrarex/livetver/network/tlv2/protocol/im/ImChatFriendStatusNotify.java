package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x105)
public class ImChatFriendStatusNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String msg_session;
    @TlvSignalField(tag = 2)
    private String push_session;
    @TlvSignalField(tag = 3)
    private Long friendid;
    @TlvSignalField(tag = 4)
    private Byte state;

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

    public Long getFriendid() {
        return friendid;
    }

    public void setFriendid(Long friendid) {
        this.friendid = friendid;
    }

    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ImChatFriendStatusNotify{" +
                "msg_session=" + msg_session +
                ", push_session=" + push_session +
                ", friendid=" + friendid +
                ", state=" + state +
                "}";
    }
}
