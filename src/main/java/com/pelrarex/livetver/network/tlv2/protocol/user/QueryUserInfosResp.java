package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x6b, msgCode = 0x110)
public class QueryUserInfosResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QueryUserInfo> queryUserInfos;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QueryUserInfo> getQueryUserInfos() {
        return queryUserInfos;
    }

    public void setQueryUserInfos(List<QueryUserInfo> queryUserInfos) {
        this.queryUserInfos = queryUserInfos;
    }

    @Override
    public String toString() {
        return "QueryUserInfosResp{" +
                "result=" + result +
                ", queryUserInfos=" + queryUserInfos +
                "}";
    }
}
