package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x4, msgCode = 0x102)
public class ImChatEsbReq extends TlvSignal {


    @Override
    public String toString() {
        return "ImChatEsbReq{}";
    }
}
