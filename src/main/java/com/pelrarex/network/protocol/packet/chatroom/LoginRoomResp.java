package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x73, msgCode = 0x109)
public class LoginRoomResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private String msg;
    @TlvSignalField(tag = 3)
    private Long gagTime;
    @TlvSignalField(tag = 4)
    private Byte role;
    @TlvSignalField(tag = 5)
    private Long roomId;
    @TlvSignalField(tag = 6)
    private Long roomMode;
    @TlvSignalField(tag = 7)
    private Integer gagState;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Long getGagTime() {
        return gagTime;
    }

    public void setGagTime(Long gagTime) {
        this.gagTime = gagTime;
    }

    public Byte getRole() {
        return role;
    }

    public void setRole(Byte role) {
        this.role = role;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getRoomMode() {
        return roomMode;
    }

    public void setRoomMode(Long roomMode) {
        this.roomMode = roomMode;
    }

    public Integer getGagState() {
        return gagState;
    }

    public void setGagState(Integer gagState) {
        this.gagState = gagState;
    }

    @Override
    public String toString() {
        return "LoginRoomResp{" +
                "result=" + result +
                ", msg=" + msg +
                ", gagTime=" + gagTime +
                ", role=" + role +
                ", roomId=" + roomId +
                ", roomMode=" + roomMode +
                ", gagState=" + gagState +
                "}";
    }
}
