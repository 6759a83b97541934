package com.pelrarex.livetver.network.tlv2.protocol.sso;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6a, msgCode = 0x102)
public class GetThirdUserInfoResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer reqType;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private Long fenberixId;
    @TlvSignalField(tag = 4)
    private String t;
    @TlvSignalField(tag = 5)
    private String thirdUserName;
    @TlvSignalField(tag = 6)
    private String password;
    @TlvSignalField(tag = 7)
    private String msg;

    public Integer getReqType() {
        return reqType;
    }

    public void setReqType(Integer reqType) {
        this.reqType = reqType;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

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

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "GetThirdUserInfoResp{" +
                "reqType=" + reqType +
                ", result=" + result +
                ", fenberixId=" + fenberixId +
                ", t=" + t +
                ", thirdUserName=" + thirdUserName +
                ", password=" + (password == null ? null : "***") +
                ", msg=" + msg +
                "}";
    }
}
