package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x106)
public class QueryRoomHotRankReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer count;
    @TlvSignalField(tag = 2)
    private Integer page;
    @TlvSignalField(tag = 3)
    private Long roomId;
    @TlvSignalField(tag = 4)
    private String appId;
    @TlvSignalField(tag = 5)
    private Long chairId;

    public int moduleId = 0xa500;
    public int msgCode = 0x106;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getChairId() {
        return chairId;
    }

    public void setChairId(Long chairId) {
        this.chairId = chairId;
    }

    @Override
    public String toString() {
        return "QueryRoomHotRankReq{" +
                "count=" + count +
                ", page=" + page +
                ", roomId=" + roomId +
                ", appId=" + appId +
                ", chairId=" + chairId +
                "}";
    }
}
