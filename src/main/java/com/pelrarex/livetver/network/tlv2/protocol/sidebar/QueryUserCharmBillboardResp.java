package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x69, msgCode = 0x10a)
public class QueryUserCharmBillboardResp extends TlvSignal {


    @Override
    public String toString() {
        return "QueryUserCharmBillboardResp{}";
    }
}
