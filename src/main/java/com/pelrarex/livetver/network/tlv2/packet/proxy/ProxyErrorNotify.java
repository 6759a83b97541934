package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x104)
public class ProxyErrorNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String msg_session;
    @TlvSignalField(tag = 2)
    private String push_session;
    @TlvSignalField(tag = 3)
    private Long code;
    @TlvSignalField(tag = 4)
    private String error;
    @TlvSignalField(tag = 5)
    private Long type;
    @TlvSignalField(tag = 6)
    private Integer respon;

    public String getMsg_session() {
        return msg_session;
    }

    public void setMsg_session(String msg_session) {
        this.msg_session = msg_session;
    }

    public String getPush_session() {
        return push_session;
    }

    public void setPush_session(String push_session) {
        this.push_session = push_session;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Integer getRespon() {
        return respon;
    }

    public void setRespon(Integer respon) {
        this.respon = respon;
    }

    @Override
    public String toString() {
        return "ProxyErrorNotify{" +
                "msg_session=" + msg_session +
                ", push_session=" + push_session +
                ", code=" + code +
                ", error=" + error +
                ", type=" + type +
                ", respon=" + respon +
                "}";
    }
}
