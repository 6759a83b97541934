package com.pelrarex.livetver.network.tlv2.protocol.sso;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6a, msgCode = 0x105)
public class UnBindingOpenUserInfoReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long yunvaid;
    @TlvSignalField(tag = 3)
    private String appVersion;
    @TlvSignalField(tag = 4)
    private String channelId;
    @TlvSignalField(tag = 5)
    private String imei;
    @TlvSignalField(tag = 6)
    private String imsi;
    @TlvSignalField(tag = 7)
    private String mac;
    @TlvSignalField(tag = 8)
    private String osType;
    @TlvSignalField(tag = 9)
    private Integer reqType;

    public int moduleId = 0x5000;
    public int msgCode = 0x105;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getYunvaid() {
        return yunvaid;
    }

    public void setYunvaid(Long yunvaid) {
        this.yunvaid = yunvaid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public Integer getReqType() {
        return reqType;
    }

    public void setReqType(Integer reqType) {
        this.reqType = reqType;
    }

    @Override
    public String toString() {
        return "UnBindingOpenUserInfoReq{" +
                "appId=" + appId +
                ", yunvaid=" + yunvaid +
                ", appVersion=" + appVersion +
                ", channelId=" + channelId +
                ", imei=" + imei +
                ", imsi=" + imsi +
                ", mac=" + mac +
                ", osType=" + osType +
                ", reqType=" + reqType +
                "}";
    }
}
