package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x68, msgCode = 0x105)
public class RecommendUserFocusReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer pageIndex;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private Integer pageSize;
    @TlvSignalField(tag = 4)
    private String appId;
    @TlvSignalField(tag = 5)
    private String type;

    public int moduleId = 0x2900;
    public int msgCode = 0x105;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RecommendUserFocusReq{" +
                "pageIndex=" + pageIndex +
                ", fenberixId=" + fenberixId +
                ", pageSize=" + pageSize +
                ", appId=" + appId +
                ", type=" + type +
                "}";
    }
}
