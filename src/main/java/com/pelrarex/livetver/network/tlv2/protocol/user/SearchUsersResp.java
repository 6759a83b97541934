package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x6b, msgCode = 0x112)
public class SearchUsersResp extends TlvSignal {


    @Override
    public String toString() {
        return "SearchUsersResp{}";
    }
}
