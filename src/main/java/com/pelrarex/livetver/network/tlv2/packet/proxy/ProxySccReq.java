package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x10a)
public class ProxySccReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String moudle;
    @TlvSignalField(tag = 2)
    private String cmdstr;
    @TlvSignalField(tag = 3)
    private byte[] packet;
    // Carried on the wire as in ProxyEsbReq: the reply names the request's uuid, whose prefix
    // ("+" history, "-" JSON) routes it.
    @TlvSignalField(tag = 4)
    private String uuid;

    public String getMoudle() {
        return moudle;
    }

    public void setMoudle(String moudle) {
        this.moudle = moudle;
    }

    public String getCmdstr() {
        return cmdstr;
    }

    public void setCmdstr(String cmdstr) {
        this.cmdstr = cmdstr;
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
        return "ProxySccReq{" +
                "moudle=" + moudle +
                ", cmdstr=" + cmdstr +
                ", packet=" + packet +
                "}";
    }
}
