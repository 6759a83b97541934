package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x103)
public class BindingPhoneReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String phoneNumber;
    @TlvSignalField(tag = 3)
    private String area;
    @TlvSignalField(tag = 4)
    private String type;
    @TlvSignalField(tag = 5)
    private String appId;

    public int moduleId = 0x1500;
    public int msgCode = 0x103;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "BindingPhoneReq{" +
                "fenberixId=" + fenberixId +
                ", phoneNumber=" + phoneNumber +
                ", area=" + area +
                ", type=" + type +
                ", appId=" + appId +
                "}";
    }
}
