package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x113)
public class ThirdAuthReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String t;
    @TlvSignalField(tag = 3)
    private String thirdId;
    @TlvSignalField(tag = 4)
    private String thirdUserName;
    @TlvSignalField(tag = 5)
    private String imei;
    @TlvSignalField(tag = 6)
    private String imsi;
    @TlvSignalField(tag = 7)
    private String mac;
    @TlvSignalField(tag = 8)
    private String appId;
    @TlvSignalField(tag = 9)
    private String osType;
    @TlvSignalField(tag = 10)
    private String networkType;
    @TlvSignalField(tag = 11)
    private String channelId;

    public int moduleId = 0x1500;
    public int msgCode = 0x113;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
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
        return "ThirdAuthReq{" +
                "fenberixId=" + fenberixId +
                ", t=" + t +
                ", thirdId=" + thirdId +
                ", thirdUserName=" + thirdUserName +
                ", imei=" + imei +
                ", imsi=" + imsi +
                ", mac=" + mac +
                ", appId=" + appId +
                ", osType=" + osType +
                ", networkType=" + networkType +
                ", channelId=" + channelId +
                "}";
    }
}
