package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x114)
public class ThirdAuthResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private String msg;
    @TlvSignalField(tag = 4)
    private String accessToken;
    @TlvSignalField(tag = 5)
    private String loginType;
    @TlvSignalField(tag = 6)
    private Integer firstLogin;
    @TlvSignalField(tag = 7)
    private String nickName;
    @TlvSignalField(tag = 8)
    private String birthday;
    @TlvSignalField(tag = 9)
    private String star;
    @TlvSignalField(tag = 10)
    private String signature;
    @TlvSignalField(tag = 11)
    private Byte sex;
    @TlvSignalField(tag = 12)
    private String phone;
    @TlvSignalField(tag = 13)
    private String iconUrl;
    @TlvSignalField(tag = 14)
    private String hobby;
    @TlvSignalField(tag = 15)
    private String token;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public Integer getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Integer firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Byte getSex() {
        return sex;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ThirdAuthResp{" +
                "fenberixId=" + fenberixId +
                ", result=" + result +
                ", msg=" + msg +
                ", accessToken=" + accessToken +
                ", loginType=" + loginType +
                ", firstLogin=" + firstLogin +
                ", nickName=" + nickName +
                ", birthday=" + birthday +
                ", star=" + star +
                ", signature=" + signature +
                ", sex=" + sex +
                ", phone=" + phone +
                ", iconUrl=" + iconUrl +
                ", hobby=" + hobby +
                ", token=" + token +
                "}";
    }
}
