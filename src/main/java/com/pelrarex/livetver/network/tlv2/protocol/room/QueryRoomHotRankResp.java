package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x76, msgCode = 0x107)
public class QueryRoomHotRankResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private String totalHot;
    @TlvSignalField(tag = 3)
    private Integer rank;
    @TlvSignalField(tag = 4)
    private List<QueryUserInfo> userInfos;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getTotalHot() {
        return totalHot;
    }

    public void setTotalHot(String totalHot) {
        this.totalHot = totalHot;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public List<QueryUserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<QueryUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    @Override
    public String toString() {
        return "QueryRoomHotRankResp{" +
                "result=" + result +
                ", totalHot=" + totalHot +
                ", rank=" + rank +
                ", userInfos=" + userInfos +
                "}";
    }
}
