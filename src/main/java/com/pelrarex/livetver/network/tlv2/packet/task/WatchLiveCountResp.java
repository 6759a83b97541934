package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x6d, msgCode = 0x107)
public class WatchLiveCountResp extends TlvSignal {


    @Override
    public String toString() {
        return "WatchLiveCountResp{}";
    }
}
