package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x110)
public class SetUserInOutRoomReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private Long roomId;
    @TlvSignalField(tag = 4)
    private String userIcon;
    @TlvSignalField(tag = 5)
    private String type;
    @TlvSignalField(tag = 6)
    private Integer inout;

    public int moduleId = 0xa500;
    public int msgCode = 0x110;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getInout() {
        return inout;
    }

    public void setInout(Integer inout) {
        this.inout = inout;
    }

    @Override
    public String toString() {
        return "SetUserInOutRoomReq{" +
                "appId=" + appId +
                ", fenberixId=" + fenberixId +
                ", roomId=" + roomId +
                ", userIcon=" + userIcon +
                ", type=" + type +
                ", inout=" + inout +
                "}";
    }
}
