package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x7a, msgCode = 0x107)
public class ProxyEsbCheckTokenResp extends TlvSignal {


    @Override
    public String toString() {
        return "ProxyEsbCheckTokenResp{}";
    }
}
