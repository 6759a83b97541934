package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x73, msgCode = 0x10f)
public class RoomGagNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String reason;
    @TlvSignalField(tag = 3)
    private Integer gagTime;
    @TlvSignalField(tag = 4)
    private String nickName;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Integer getGagTime() {
        return gagTime;
    }

    public void setGagTime(Integer gagTime) {
        this.gagTime = gagTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "RoomGagNotify{" +
                "fenberixId=" + fenberixId +
                ", reason=" + reason +
                ", gagTime=" + gagTime +
                ", nickName=" + nickName +
                "}";
    }
}
