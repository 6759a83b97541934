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
