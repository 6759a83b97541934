package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;

@TlvMsg(moduleId = 0x73, msgCode = 0x108)
public class LoginRoomReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long roomId;
    @TlvSignalField(tag = 2)
    private String roomKey;
    @TlvSignalField(tag = 3)
    private Long fenberixId;
    @TlvSignalField(tag = 4)
    private String token;
    @TlvSignalField(tag = 5)
    private String userName;
    @TlvSignalField(tag = 6)
    private UserData userData;
    @TlvSignalField(tag = 7)
    private Integer appId;
    @TlvSignalField(tag = 8)
    private Byte channel;
    @TlvSignalField(tag = 9)
    private Byte userSource;
    @TlvSignalField(tag = 10)
    private Long platform;
    @TlvSignalField(tag = 11)
    private String mac;
    @TlvSignalField(tag = 12)
    private String backgroundId;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public Byte getChannel() {
        return channel;
    }

    public void setChannel(Byte channel) {
        this.channel = channel;
    }

    public Byte getUserSource() {
        return userSource;
    }

    public void setUserSource(Byte userSource) {
        this.userSource = userSource;
    }

    public Long getPlatform() {
        return platform;
    }

    public void setPlatform(Long platform) {
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    @Override
    public String toString() {
        return "LoginRoomReq{" +
                "roomId=" + roomId +
                ", roomKey=" + roomKey +
                ", fenberixId=" + fenberixId +
                ", token=" + token +
                ", userName=" + userName +
                ", userData=" + userData +
                ", appId=" + appId +
                ", channel=" + channel +
                ", userSource=" + userSource +
                ", platform=" + platform +
                ", mac=" + mac +
                ", backgroundId=" + backgroundId +
                "}";
    }
}
