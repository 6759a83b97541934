package com.pelrarex.network.protocol.packet.car;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x72, msgCode = 0x101)
public class LoginRoomNotifyReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private String userName;
    @TlvSignalField(tag = 3)
    private String iconUrl;
    @TlvSignalField(tag = 4)
    private Long fenberixId;
    @TlvSignalField(tag = 5)
    private String roomId;

    public int moduleId = 0xb300;
    public int msgCode = 0x101;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "LoginRoomNotifyReq{" +
                "appId=" + appId +
                ", userName=" + userName +
                ", iconUrl=" + iconUrl +
                ", fenberixId=" + fenberixId +
                ", roomId=" + roomId +
                "}";
    }
}
