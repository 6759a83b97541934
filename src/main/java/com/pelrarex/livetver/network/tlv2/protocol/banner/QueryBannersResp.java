package com.pelrarex.livetver.network.tlv2.protocol.banner;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x65, msgCode = 0x102)
public class QueryBannersResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QueryBannerInfo> queryBannerInfos;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QueryBannerInfo> getQueryBannerInfos() {
        return queryBannerInfos;
    }

    public void setQueryBannerInfos(List<QueryBannerInfo> queryBannerInfos) {
        this.queryBannerInfos = queryBannerInfos;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QueryBannersResp{" +
                "result=" + result +
                ", queryBannerInfos=" + queryBannerInfos +
                ", msg=" + msg +
                "}";
    }
}
