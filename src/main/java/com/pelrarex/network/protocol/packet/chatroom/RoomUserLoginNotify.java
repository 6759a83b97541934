package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;

@TlvMsg(moduleId = 0x73, msgCode = 0x114)
public class RoomUserLoginNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String nickname;
    @TlvSignalField(tag = 3)
    private UserData detail;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UserData getDetail() {
        return detail;
    }

    public void setDetail(UserData detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "RoomUserLoginNotify{" +
                "fenberixId=" + fenberixId +
                ", nickname=" + nickname +
                ", detail=" + detail +
                "}";
    }
}
