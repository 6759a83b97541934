package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x69, msgCode = 0x101)
public class QueryBubbleHotRankReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String type;
    @TlvSignalField(tag = 2)
    private Integer page;
    @TlvSignalField(tag = 3)
    private Long fenberixId;
    @TlvSignalField(tag = 4)
    private Integer count;
    @TlvSignalField(tag = 5)
    private String appId;

    public int moduleId = 0xb200;
    public int msgCode = 0x101;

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

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "QueryBubbleHotRankReq{" +
                "type=" + type +
                ", page=" + page +
                ", fenberixId=" + fenberixId +
                ", count=" + count +
                ", appId=" + appId +
                "}";
    }
}
