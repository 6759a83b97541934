package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x67, msgCode = 0x10f)
public class PublishSubjectReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String token;
    @TlvSignalField(tag = 4)
    private String nickName;
    @TlvSignalField(tag = 5)
    private String icon;
    @TlvSignalField(tag = 6)
    private String sex;
    @TlvSignalField(tag = 7)
    private String star;
    @TlvSignalField(tag = 8)
    private Long roomId;
    @TlvSignalField(tag = 9)
    private String roomName;
    @TlvSignalField(tag = 10)
    private String content;
    @TlvSignalField(tag = 11)
    private String anonymous;
    @TlvSignalField(tag = 12)
    private String voice;
    @TlvSignalField(tag = 13)
    private Long duration;
    @TlvSignalField(tag = 14)
    private List<String> pics;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    @Override
    public String toString() {
        return "PublishSubjectReq{" +
                "appId=" + appId +
                ", fenberixId=" + fenberixId +
                ", token=" + token +
                ", nickName=" + nickName +
                ", icon=" + icon +
                ", sex=" + sex +
                ", star=" + star +
                ", roomId=" + roomId +
                ", roomName=" + roomName +
                ", content=" + content +
                ", anonymous=" + anonymous +
                ", voice=" + voice +
                ", duration=" + duration +
                ", pics=" + pics +
                "}";
    }
}
