package com.pelrarex.livetver.network.tlv2.protocol.banner;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x65, msgCode = 0x103)
public class QueryProjectInfoListReq extends TlvSignal {

    public int moduleId = 0x2400;
    public int msgCode = 0x103;

    @TlvSignalField(tag = 1)
    private Long bannerId;
    @TlvSignalField(tag = 2)
    private Integer page;
    @TlvSignalField(tag = 3)
    private Integer pageSize;

    public Long getBannerId() {
        return bannerId;
    }

    public void setBannerId(Long bannerId) {
        this.bannerId = bannerId;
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
        return "QueryProjectInfoListReq{" +
                "bannerId=" + bannerId +
                ", page=" + page +
                ", pageSize=" + pageSize +
                "}";
    }
}
