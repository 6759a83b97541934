package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x6c, msgCode = 0x106)
public class QueryItemsResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QueryItemInfo> queryItemInfos;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QueryItemInfo> getQueryItemInfos() {
        return queryItemInfos;
    }

    public void setQueryItemInfos(List<QueryItemInfo> queryItemInfos) {
        this.queryItemInfos = queryItemInfos;
    }

    @Override
    public String toString() {
        return "QueryItemsResp{" +
                "result=" + result +
                ", queryItemInfos=" + queryItemInfos +
                "}";
    }
}
