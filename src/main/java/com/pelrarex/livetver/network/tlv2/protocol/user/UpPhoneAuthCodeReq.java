package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x115)
public class UpPhoneAuthCodeReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String authCode;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String phone;
    @TlvSignalField(tag = 4)
    private String type;
    @TlvSignalField(tag = 5)
    private String password;
    @TlvSignalField(tag = 6)
    private String imei;
    @TlvSignalField(tag = 7)
    private String mac;
    @TlvSignalField(tag = 8)
    private String appVersion;
    @TlvSignalField(tag = 9)
    private String osType;
    @TlvSignalField(tag = 10)
    private String channelId;
    @TlvSignalField(tag = 11)
    private String cpuType;
    @TlvSignalField(tag = 12)
    private String imsi;

    public int moduleId = 0x1500;
    public int msgCode = 0x115;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCpuType() {
        return cpuType;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    @Override
    public String toString() {
        return "UpPhoneAuthCodeReq{" +
                "authCode=" + authCode +
                ", fenberixId=" + fenberixId +
                ", phone=" + phone +
                ", type=" + type +
                ", password=" + (password == null ? null : "***") +
                ", imei=" + imei +
                ", mac=" + mac +
                ", appVersion=" + appVersion +
                ", osType=" + osType +
                ", channelId=" + channelId +
                ", cpuType=" + cpuType +
                ", imsi=" + imsi +
                "}";
    }
}
