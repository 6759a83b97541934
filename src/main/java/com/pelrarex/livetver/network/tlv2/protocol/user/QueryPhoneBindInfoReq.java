package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x10b)
public class QueryPhoneBindInfoReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String area;
    @TlvSignalField(tag = 2)
    private String phone;

    public int moduleId = 0x1500;
    public int msgCode = 0x10b;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "QueryPhoneBindInfoReq{" +
                "area=" + area +
                ", phone=" + phone +
                "}";
    }
}
