package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x7a, msgCode = 0x105)
public class ProxyErrorResp extends TlvSignal {


    @Override
    public String toString() {
        return "ProxyErrorResp{}";
    }
}
