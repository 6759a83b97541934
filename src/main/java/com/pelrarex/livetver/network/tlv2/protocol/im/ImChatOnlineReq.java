package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x109)
public class ImChatOnlineReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long userId;
    @TlvSignalField(tag = 2)
    private Integer version;
    @TlvSignalField(tag = 3)
    private Integer appId;
    @TlvSignalField(tag = 4)
    private UserInfo userInfo;
    @TlvSignalField(tag = 5)
    private String token;
    @TlvSignalField(tag = 6)
    private Byte reconnection;
    @TlvSignalField(tag = 7)
    private String imis;
    @TlvSignalField(tag = 8)
    private String manufacturer;
    @TlvSignalField(tag = 9)
    private String mobile;
    @TlvSignalField(tag = 10)
    private String terminal_ver;
    @TlvSignalField(tag = 11)
    private Integer network;
    @TlvSignalField(tag = 12)
    private String network_card;
    @TlvSignalField(tag = 13)
    private Integer app_version;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Byte getReconnection() {
        return reconnection;
    }

    public void setReconnection(Byte reconnection) {
        this.reconnection = reconnection;
    }

    public String getImis() {
        return imis;
    }

    public void setImis(String imis) {
        this.imis = imis;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTerminal_ver() {
        return terminal_ver;
    }

    public void setTerminal_ver(String terminal_ver) {
        this.terminal_ver = terminal_ver;
    }

    public Integer getNetwork() {
        return network;
    }

    public void setNetwork(Integer network) {
        this.network = network;
    }

    public String getNetwork_card() {
        return network_card;
    }

    public void setNetwork_card(String network_card) {
        this.network_card = network_card;
    }

    public Integer getApp_version() {
        return app_version;
    }

    public void setApp_version(Integer app_version) {
        this.app_version = app_version;
    }

    @Override
    public String toString() {
        return "ImChatOnlineReq{" +
                "userId=" + userId +
                ", version=" + version +
                ", appId=" + appId +
                ", userInfo=" + userInfo +
                ", token=" + token +
                ", reconnection=" + reconnection +
                ", imis=" + imis +
                ", manufacturer=" + manufacturer +
                ", mobile=" + mobile +
                ", terminal_ver=" + terminal_ver +
                ", network=" + network +
                ", network_card=" + network_card +
                ", app_version=" + app_version +
                "}";
    }
}
