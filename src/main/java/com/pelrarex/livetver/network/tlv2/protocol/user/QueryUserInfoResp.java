package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x10e)
public class QueryUserInfoResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private QueryUserInfo queryUserInfo;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private String msg;

    public QueryUserInfo getQueryUserInfo() {
        return queryUserInfo;
    }

    public void setQueryUserInfo(QueryUserInfo queryUserInfo) {
        this.queryUserInfo = queryUserInfo;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QueryUserInfoResp{" +
                "queryUserInfo=" + queryUserInfo +
                ", result=" + result +
                ", msg=" + msg +
                "}";
    }
}
