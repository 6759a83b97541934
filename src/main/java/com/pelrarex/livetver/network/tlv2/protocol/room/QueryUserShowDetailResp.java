package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x76, msgCode = 0x10d)
public class QueryUserShowDetailResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private QueryRoomBaseInfo roomBaseInfo;
    @TlvSignalField(tag = 3)
    private QueryUserStateInfo chairStateInfo;
    @TlvSignalField(tag = 4)
    private QueryShowBaseInfo showBaseInfo;
    @TlvSignalField(tag = 5)
    private QueryUserBaseInfo chairBaseInfo;
    @TlvSignalField(tag = 6)
    private QueryUserHarvestInfo chairHarvestInfo;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public QueryRoomBaseInfo getRoomBaseInfo() {
        return roomBaseInfo;
    }

    public void setRoomBaseInfo(QueryRoomBaseInfo roomBaseInfo) {
        this.roomBaseInfo = roomBaseInfo;
    }

    public QueryUserStateInfo getChairStateInfo() {
        return chairStateInfo;
    }

    public void setChairStateInfo(QueryUserStateInfo chairStateInfo) {
        this.chairStateInfo = chairStateInfo;
    }

    public QueryShowBaseInfo getShowBaseInfo() {
        return showBaseInfo;
    }

    public void setShowBaseInfo(QueryShowBaseInfo showBaseInfo) {
        this.showBaseInfo = showBaseInfo;
    }

    public QueryUserBaseInfo getChairBaseInfo() {
        return chairBaseInfo;
    }

    public void setChairBaseInfo(QueryUserBaseInfo chairBaseInfo) {
        this.chairBaseInfo = chairBaseInfo;
    }

    public QueryUserHarvestInfo getChairHarvestInfo() {
        return chairHarvestInfo;
    }

    public void setChairHarvestInfo(QueryUserHarvestInfo chairHarvestInfo) {
        this.chairHarvestInfo = chairHarvestInfo;
    }

    @Override
    public String toString() {
        return "QueryUserShowDetailResp{" +
                "result=" + result +
                ", roomBaseInfo=" + roomBaseInfo +
                ", chairStateInfo=" + chairStateInfo +
                ", showBaseInfo=" + showBaseInfo +
                ", chairBaseInfo=" + chairBaseInfo +
                ", chairHarvestInfo=" + chairHarvestInfo +
                "}";
    }
}
