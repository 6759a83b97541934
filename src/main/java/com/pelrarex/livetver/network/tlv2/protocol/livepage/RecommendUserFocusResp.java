package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x68, msgCode = 0x106)
public class RecommendUserFocusResp extends TlvSignal {


    @Override
    public String toString() {
        return "RecommendUserFocusResp{}";
    }
}
