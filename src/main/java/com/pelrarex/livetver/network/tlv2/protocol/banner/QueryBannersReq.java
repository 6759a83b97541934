package com.pelrarex.livetver.network.tlv2.protocol.banner;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x65, msgCode = 0x101)
public class QueryBannersReq extends TlvSignal {

    public int moduleId = 0x2400;
    public int msgCode = 0x101;

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String appId;
    @TlvSignalField(tag = 3)
    private String type;
    @TlvSignalField(tag = 4)
    private Integer page;
    @TlvSignalField(tag = 5)
    private Integer pageSize;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "QueryBannersReq{" +
                "fenberixId=" + fenberixId +
                ", appId=" + appId +
                ", type=" + type +
                ", page=" + page +
                ", pageSize=" + pageSize +
                "}";
    }
}
