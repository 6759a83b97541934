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
    private List<UserWealthBillboard> billboards;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<UserWealthBillboard> getBillboards() {
        return billboards;
    }

    public void setBillboards(List<UserWealthBillboard> billboards) {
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
