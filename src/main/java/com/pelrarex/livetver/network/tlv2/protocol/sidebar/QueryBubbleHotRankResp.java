package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x69, msgCode = 0x102)
public class QueryBubbleHotRankResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<ChairCharmBillboard> charmBillboards;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<ChairCharmBillboard> getCharmBillboards() {
        return charmBillboards;
    }

    public void setCharmBillboards(List<ChairCharmBillboard> charmBillboards) {
        this.charmBillboards = charmBillboards;
    }

    @Override
    public String toString() {
        return "QueryBubbleHotRankResp{" +
                "result=" + result +
                ", charmBillboards=" + charmBillboards +
                "}";
    }
}
