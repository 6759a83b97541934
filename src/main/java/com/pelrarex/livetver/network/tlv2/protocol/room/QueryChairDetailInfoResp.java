package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x103)
public class QueryChairDetailInfoResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private QueryChairDetailInfo queryChairDetailInfo;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public QueryChairDetailInfo getQueryChairDetailInfo() {
        return queryChairDetailInfo;
    }

    public void setQueryChairDetailInfo(QueryChairDetailInfo queryChairDetailInfo) {
        this.queryChairDetailInfo = queryChairDetailInfo;
    }

    @Override
    public String toString() {
        return "QueryChairDetailInfoResp{" +
                "result=" + result +
                ", queryChairDetailInfo=" + queryChairDetailInfo +
                "}";
    }
}
