package com.pelrarex.livetver.network.tlv2.protocol.room.free;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x6e, msgCode = 0x107)
public class SetFreeGiftToZeroReq extends TlvSignal {


    @Override
    public String toString() {
        return "SetFreeGiftToZeroReq{}";
    }
}
