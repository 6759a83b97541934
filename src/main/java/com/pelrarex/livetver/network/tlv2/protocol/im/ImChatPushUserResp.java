package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x4, msgCode = 0x112)
public class ImChatPushUserResp extends TlvSignal {


    @Override
    public String toString() {
        return "ImChatPushUserResp{}";
    }
}
