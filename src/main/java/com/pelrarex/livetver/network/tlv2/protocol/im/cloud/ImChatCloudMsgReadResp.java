package com.pelrarex.livetver.network.tlv2.protocol.im.cloud;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x4, msgCode = 0x11b)
public class ImChatCloudMsgReadResp extends TlvSignal {


    @Override
    public String toString() {
        return "ImChatCloudMsgReadResp{}";
    }
}
