package com.pelrarex.livetver.network.tlv2.protocol.room.tx;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6f, msgCode = 0x101)
public class QueryUserPrivilegeReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long operator;
    @TlvSignalField(tag = 3)
    private Long fenberixId;

    public int moduleId = 0xa000;
    public int msgCode = 0x101;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getOperator() {
        return operator;
    }

    public void setOperator(Long operator) {
        this.operator = operator;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "QueryUserPrivilegeReq{" +
                "appId=" + appId +
                ", operator=" + operator +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
