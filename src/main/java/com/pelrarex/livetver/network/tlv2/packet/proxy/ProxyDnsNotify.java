package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x103)
public class ProxyDnsNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String dns;

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    @Override
    public String toString() {
        return "ProxyDnsNotify{" +
                "dns=" + dns +
                "}";
    }
}
