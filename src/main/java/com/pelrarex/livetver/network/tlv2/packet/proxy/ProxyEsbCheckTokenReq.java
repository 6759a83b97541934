package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x106)
public class ProxyEsbCheckTokenReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String token;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ProxyEsbCheckTokenReq{" +
                "fenberixId=" + fenberixId +
                ", token=" + token +
                "}";
    }
}
