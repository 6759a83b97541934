package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x102)
public class AuthResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String msg;
    @TlvSignalField(tag = 4)
    private String accessToken;
    @TlvSignalField(tag = 5)
    private Integer firstLogin;
    @TlvSignalField(tag = 6)
    private String nickName;
    @TlvSignalField(tag = 7)
    private Byte sex;
    @TlvSignalField(tag = 8)
    private String phone;
    @TlvSignalField(tag = 9)
    private String iconUrl;
    @TlvSignalField(tag = 10)
    private String token;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "AuthResp{" +
                "result=" + result +
                ", fenberixId=" + fenberixId +
                ", msg=" + msg +
                ", accessToken=" + accessToken +
                ", firstLogin=" + firstLogin +
                ", nickName=" + nickName +
                ", sex=" + sex +
                ", phone=" + phone +
                ", iconUrl=" + iconUrl +
                ", token=" + token +
                "}";
    }
}
