package com.pelrarex.network.protocol.packet.car;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x72, msgCode = 0x102)
public class QueryItemCartoonUrlReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String appId;
    @TlvSignalField(tag = 3)
    private String osType;
    @TlvSignalField(tag = 4)
    private Integer type;

    public int moduleId = 0xb300;
    public int msgCode = 0x102;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QueryItemCartoonUrlReq{" +
                "fenberixId=" + fenberixId +
                ", appId=" + appId +
                ", osType=" + osType +
                ", type=" + type +
                "}";
    }
}
