package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x104)
public class QueryItemDetailResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private QueryItemDetail queryItemDetail;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public QueryItemDetail getQueryItemDetail() {
        return queryItemDetail;
    }

    public void setQueryItemDetail(QueryItemDetail queryItemDetail) {
        this.queryItemDetail = queryItemDetail;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QueryItemDetailResp{" +
                "result=" + result +
                ", queryItemDetail=" + queryItemDetail +
                ", msg=" + msg +
                "}";
    }
}
