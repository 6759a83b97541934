package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x68, msgCode = 0x103)
public class QueryUserShowReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Integer queryType;
    @TlvSignalField(tag = 3)
    private Integer pageIndex;
    @TlvSignalField(tag = 4)
    private Integer pageSize;
    @TlvSignalField(tag = 5)
    private String appId;

    public int moduleId = 0x2900;
    public int msgCode = 0x103;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "QueryUserShowReq{" +
                "fenberixId=" + fenberixId +
                ", queryType=" + queryType +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", appId=" + appId +
                "}";
    }
}
