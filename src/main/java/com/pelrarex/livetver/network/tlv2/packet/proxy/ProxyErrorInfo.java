package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class ProxyErrorInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private String msg;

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

    @Override
    public String toString() {
        return "ProxyErrorInfo{" +
                "result=" + result +
                ", msg=" + msg +
                "}";
    }
}
