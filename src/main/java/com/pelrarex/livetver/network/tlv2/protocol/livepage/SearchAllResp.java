package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.RecommendUserFocusInfo;
import java.util.List;

@TlvMsg(moduleId = 0x68, msgCode = 0x108)
public class SearchAllResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer searchType;
    @TlvSignalField(tag = 2)
    private List<QueryUserShowInfo> queryUserShowInfos;
    @TlvSignalField(tag = 3)
    private List<RecommendUserFocusInfo> recommendUserFocusInfos;
    @TlvSignalField(tag = 4)
    private String msg;

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public List<QueryUserShowInfo> getQueryUserShowInfos() {
        return queryUserShowInfos;
    }

    public void setQueryUserShowInfos(List<QueryUserShowInfo> queryUserShowInfos) {
        this.queryUserShowInfos = queryUserShowInfos;
    }

    public List<RecommendUserFocusInfo> getRecommendUserFocusInfos() {
        return recommendUserFocusInfos;
    }

    public void setRecommendUserFocusInfos(List<RecommendUserFocusInfo> recommendUserFocusInfos) {
        this.recommendUserFocusInfos = recommendUserFocusInfos;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SearchAllResp{" +
                "searchType=" + searchType +
                ", queryUserShowInfos=" + queryUserShowInfos +
                ", recommendUserFocusInfos=" + recommendUserFocusInfos +
                ", msg=" + msg +
                "}";
    }
}
