package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x105)
public class LoginAvResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LoginAvResp{" +
                "result=" + result +
                "}";
    }
}
