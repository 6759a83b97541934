package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6d, msgCode = 0x102)
public class QueryTaskInfosReq extends TlvSignal {

    public int moduleId = 0xd000;
    public int msgCode = 0x102;

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Integer pageIndex;
    @TlvSignalField(tag = 3)
    private Integer pageSize;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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

    @Override
    public String toString() {
        return "QueryTaskInfosReq{" + "fenberixId=" + fenberixId + ", " + "pageIndex=" + pageIndex + ", " + "pageSize=" + pageSize + "}";
    }
}
