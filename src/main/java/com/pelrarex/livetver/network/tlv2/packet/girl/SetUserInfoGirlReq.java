package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x109)
public class SetUserInfoGirlReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String iconUrl;
    @TlvSignalField(tag = 3)
    private String auth;
    @TlvSignalField(tag = 4)
    private String bigIcon;
    @TlvSignalField(tag = 5)
    private String nickname;
    @TlvSignalField(tag = 6)
    private Byte sex;
    @TlvSignalField(tag = 7)
    private String realName;
    @TlvSignalField(tag = 8)
    private String weixinName;
    @TlvSignalField(tag = 9)
    private String sloganUrl;
    @TlvSignalField(tag = 10)
    private Integer sloganDuration;
    @TlvSignalField(tag = 11)
    private String comment;
    @TlvSignalField(tag = 12)
    private String phone;
    @TlvSignalField(tag = 13)
    private String signature;
    @TlvSignalField(tag = 14)
    private String hobby;

    public int moduleId = 0xc000;
    public int moudleId = 0xc000;
    public int msgCode = 0x109;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getSloganUrl() {
        return sloganUrl;
    }

    public void setSloganUrl(String sloganUrl) {
        this.sloganUrl = sloganUrl;
    }

    public Integer getSloganDuration() {
        return sloganDuration;
    }

    public void setSloganDuration(Integer sloganDuration) {
        this.sloganDuration = sloganDuration;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    @Override
    public String toString() {
        return "SetUserInfoGirlReq{" +
                "fenberixId=" + fenberixId +
                ", iconUrl=" + iconUrl +
                ", auth=" + auth +
                ", bigIcon=" + bigIcon +
                ", nickname=" + nickname +
                ", sex=" + sex +
                ", realName=" + realName +
                ", weixinName=" + weixinName +
                ", sloganUrl=" + sloganUrl +
                ", sloganDuration=" + sloganDuration +
                ", comment=" + comment +
                ", phone=" + phone +
                ", signature=" + signature +
                ", hobby=" + hobby +
                "}";
    }
}
