package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x101)
public class AuthReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String thirdAccount;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String password;
    @TlvSignalField(tag = 4)
    private String imei;
    @TlvSignalField(tag = 5)
    private String imsi;
    @TlvSignalField(tag = 6)
    private String mac;
    @TlvSignalField(tag = 7)
    private String appId;
    @TlvSignalField(tag = 8)
    private String osType;
    @TlvSignalField(tag = 9)
    private String appVersion;
    @TlvSignalField(tag = 10)
    private String networkType;
    @TlvSignalField(tag = 11)
    private String channelId;

    public int moduleId = 0x1500;
    public int msgCode = 0x101;

    public String getThirdAccount() {
        return thirdAccount;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "AuthReq{" +
                "thirdAccount=" + thirdAccount +
                ", fenberixId=" + fenberixId +
                ", password=" + (password == null ? null : "***") +
                ", imei=" + imei +
                ", imsi=" + imsi +
                ", mac=" + mac +
                ", appId=" + appId +
                ", osType=" + osType +
                ", appVersion=" + appVersion +
                ", networkType=" + networkType +
                ", channelId=" + channelId +
                "}";
    }
}
