package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x4, msgCode = 0x104)
public class ImChatFriendNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String msg_session;
    @TlvSignalField(tag = 2)
    private String push_session;
    @TlvSignalField(tag = 3)
    private List<FriendInfo> xFriend;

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

    public List<FriendInfo> getxFriend() {
        return xFriend;
    }

    public void setxFriend(List<FriendInfo> xFriend) {
        this.xFriend = xFriend;
    }

    @Override
    public String toString() {
        return "ImChatFriendNotify{" +
                "msg_session=" + msg_session +
                ", push_session=" + push_session +
                ", xFriend=" + xFriend +
                "}";
    }
}
