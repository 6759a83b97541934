package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x10b)
public class ProxySccResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private byte[] packet;
    // Carried on the wire as in ProxyEsbReq: the reply names the request's uuid, whose prefix
    // ("+" history, "-" JSON) routes it.
    @TlvSignalField(tag = 3)
    private String uuid;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getPacket() {
        return packet;
    }

    public void setPacket(byte[] packet) {
        this.packet = packet;
    }

    @Override
    public String toString() {
        return "ProxySccResp{" +
                "result=" + result +
                ", packet=" + packet +
                "}";
    }
}
