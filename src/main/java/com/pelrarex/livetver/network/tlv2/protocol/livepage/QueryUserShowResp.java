package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import java.util.List;

@TlvMsg(moduleId = 0x68, msgCode = 0x104)
public class QueryUserShowResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QueryUserShowInfo> queryUserShowInfo;
    @TlvSignalField(tag = 3)
    private String msg;
    @TlvSignalField(tag = 4)
    private Integer queryType;

    public QueryUserShowResp() {
    }

    public QueryUserShowResp(Integer queryType) {
        this.queryType = queryType;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QueryUserShowInfo> getQueryUserShowInfo() {
        return queryUserShowInfo;
    }

    public void setQueryUserShowInfo(List<QueryUserShowInfo> queryUserShowInfo) {
        this.queryUserShowInfo = queryUserShowInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    @Override
    public String toString() {
        return "QueryUserShowResp{" +
                "result=" + result +
                ", queryUserShowInfo=" + queryUserShowInfo +
                ", msg=" + msg +
                ", queryType=" + queryType +
                "}";
    }
}
