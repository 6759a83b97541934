package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x103)
public class HeartBeatAvResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long time;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "HeartBeatAvResp{" +
                "time=" + time +
                "}";
    }
}
