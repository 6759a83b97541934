package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class UserInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long userId;
    @TlvSignalField(tag = 2)
    private String nickname;
    @TlvSignalField(tag = 3)
    private Byte sex;
    @TlvSignalField(tag = 4)
    private String headIcon;
    @TlvSignalField(tag = 5)
    private String signature;
    @TlvSignalField(tag = 6)
    private Integer appid;
    @TlvSignalField(tag = 7)
    private Byte OS;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Byte getSex() {
        return sex;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getAppid() {
        return appid;
    }

    public void setAppid(Integer appid) {
        this.appid = appid;
    }

    public Byte getOS() {
        return OS;
    }

    public void setOS(Byte OS) {
        this.OS = OS;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", nickname=" + nickname +
                ", sex=" + sex +
                ", headIcon=" + headIcon +
                ", signature=" + signature +
                ", appid=" + appid +
                ", OS=" + OS +
                "}";
    }
}
