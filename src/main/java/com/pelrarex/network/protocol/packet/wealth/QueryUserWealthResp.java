package com.pelrarex.network.protocol.packet.wealth;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x74, msgCode = 0x102)
public class QueryUserWealthResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Medal medal;

    public Medal getMedal() {
        return medal;
    }

    public void setMedal(Medal medal) {
        this.medal = medal;
    }

    @Override
    public String toString() {
        return "QueryUserWealthResp{" +
                "medal=" + medal +
                "}";
    }
}
