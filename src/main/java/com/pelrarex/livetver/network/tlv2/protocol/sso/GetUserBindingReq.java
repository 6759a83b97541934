package com.pelrarex.livetver.network.tlv2.protocol.sso;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6a, msgCode = 0x103)
public class GetUserBindingReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String access_token;
    @TlvSignalField(tag = 2)
    private String oauth_consumer_key;
    @TlvSignalField(tag = 3)
    private String openid;
    @TlvSignalField(tag = 4)
    private Long yunvaid;
    @TlvSignalField(tag = 5)
    private String imsi;
    @TlvSignalField(tag = 6)
    private String imei;
    @TlvSignalField(tag = 7)
    private String mac;
    @TlvSignalField(tag = 8)
    private String channelId;
    @TlvSignalField(tag = 9)
    private String appVersion;
    @TlvSignalField(tag = 10)
    private String osType;
    @TlvSignalField(tag = 11)
    private String osVersion;
    @TlvSignalField(tag = 12)
    private Integer reqType;
    @TlvSignalField(tag = 13)
    private String source;
    @TlvSignalField(tag = 14)
    private String uid;
    @TlvSignalField(tag = 15)
    private String screen_name;
    @TlvSignalField(tag = 16)
    private String appId;
    @TlvSignalField(tag = 17)
    private String thirdId;
    @TlvSignalField(tag = 18)
    private String thirdNickName;
    @TlvSignalField(tag = 19)
    private String thirdIconUrl;
    @TlvSignalField(tag = 20)
    private Byte thirdSex;
    @TlvSignalField(tag = 21)
    private String email;

    public int moduleId = 0x5000;
    public int msgCode = 0x103;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOauth_consumer_key() {
        return oauth_consumer_key;
    }

    public void setOauth_consumer_key(String oauth_consumer_key) {
        this.oauth_consumer_key = oauth_consumer_key;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public Long getYunvaid() {
        return yunvaid;
    }

    public void setYunvaid(Long yunvaid) {
        this.yunvaid = yunvaid;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public Integer getReqType() {
        return reqType;
    }

    public void setReqType(Integer reqType) {
        this.reqType = reqType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdNickName() {
        return thirdNickName;
    }

    public void setThirdNickName(String thirdNickName) {
        this.thirdNickName = thirdNickName;
    }

    public String getThirdIconUrl() {
        return thirdIconUrl;
    }

    public void setThirdIconUrl(String thirdIconUrl) {
        this.thirdIconUrl = thirdIconUrl;
    }

    public Byte getThirdSex() {
        return thirdSex;
    }

    public void setThirdSex(Byte thirdSex) {
        this.thirdSex = thirdSex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "GetUserBindingReq{" +
                "access_token=" + access_token +
                ", oauth_consumer_key=" + oauth_consumer_key +
                ", openid=" + openid +
                ", yunvaid=" + yunvaid +
                ", imsi=" + imsi +
                ", imei=" + imei +
                ", mac=" + mac +
                ", channelId=" + channelId +
                ", appVersion=" + appVersion +
                ", osType=" + osType +
                ", osVersion=" + osVersion +
                ", reqType=" + reqType +
                ", source=" + source +
                ", uid=" + uid +
                ", screen_name=" + screen_name +
                ", appId=" + appId +
                ", thirdId=" + thirdId +
                ", thirdNickName=" + thirdNickName +
                ", thirdIconUrl=" + thirdIconUrl +
                ", thirdSex=" + thirdSex +
                ", email=" + email +
                "}";
    }
}
