package com.pelrarex.livetver.network.tlv2.protocol.sso;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6a, msgCode = 0x104)
public class GetUserBindingResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private String msg;
    @TlvSignalField(tag = 3)
    private Integer reqType;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getReqType() {
        return reqType;
    }

    public void setReqType(Integer reqType) {
        this.reqType = reqType;
    }

    @Override
    public String toString() {
        return "GetUserBindingResp{" +
                "result=" + result +
                ", msg=" + msg +
                ", reqType=" + reqType +
                "}";
    }
}
