package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x69, msgCode = 0x112)
public class QueryUserWealthBillboardResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<String> billboards;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<String> getBillboards() {
        return billboards;
    }

    public void setBillboards(List<String> billboards) {
        this.billboards = billboards;
    }

    @Override
    public String toString() {
        return "QueryUserWealthBillboardResp{" +
                "result=" + result +
                ", billboards=" + billboards +
                "}";
    }
}
