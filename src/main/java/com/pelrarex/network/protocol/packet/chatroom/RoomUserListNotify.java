package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.network.protocol.packet.chatroom.vo.RoomUserInfo;
import java.util.List;

@TlvMsg(moduleId = 0x73, msgCode = 0x113)
public class RoomUserListNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<RoomUserInfo> userList;

    public List<RoomUserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<RoomUserInfo> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return "RoomUserListNotify{" +
                "userList=" + userList +
                "}";
    }
}
