package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x75, msgCode = 0x107)
public class LogoutAvResp extends TlvSignal {


    @Override
    public String toString() {
        return "LogoutAvResp{}";
    }
}
