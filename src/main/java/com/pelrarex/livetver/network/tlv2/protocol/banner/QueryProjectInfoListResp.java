package com.pelrarex.livetver.network.tlv2.protocol.banner;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import java.util.List;

@TlvMsg(moduleId = 0x65, msgCode = 0x104)
public class QueryProjectInfoListResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private String listIconUrl;
    @TlvSignalField(tag = 3)
    private List<QueryUserShowInfo> queryUserShowInfos;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getListIconUrl() {
        return listIconUrl;
    }

    public void setListIconUrl(String listIconUrl) {
        this.listIconUrl = listIconUrl;
    }

    public List<QueryUserShowInfo> getQueryUserShowInfos() {
        return queryUserShowInfos;
    }

    public void setQueryUserShowInfos(List<QueryUserShowInfo> queryUserShowInfos) {
        this.queryUserShowInfos = queryUserShowInfos;
    }

    @Override
    public String toString() {
        return "QueryProjectInfoListResp{" +
                "result=" + result +
                ", listIconUrl=" + listIconUrl +
                ", queryUserShowInfos=" + queryUserShowInfos +
                "}";
    }
}
