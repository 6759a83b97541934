package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x76, msgCode = 0x111)
public class SetUserInOutRoomResp extends TlvSignal {


    @Override
    public String toString() {
        return "SetUserInOutRoomResp{}";
    }
}
