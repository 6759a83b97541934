package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x6c, msgCode = 0x107)
public class QueryUserPackageInfoReq extends TlvSignal {


    @Override
    public String toString() {
        return "QueryUserPackageInfoReq{}";
    }
}
