package com.pelrarex.livetver.network.tlv2.protocol.livepage;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x68, msgCode = 0x107)
public class SearchAllReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String appId;
    @TlvSignalField(tag = 3)
    private Integer pageIndex;
    @TlvSignalField(tag = 4)
    private Integer pageSize;
    @TlvSignalField(tag = 5)
    private Integer searchType;
    @TlvSignalField(tag = 6)
    private String keyword;

    public int moduleId = 0x2900;
    public int msgCode = 0x107;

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

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return "SearchAllReq{" +
                "fenberixId=" + fenberixId +
                ", appId=" + appId +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", searchType=" + searchType +
                ", keyword=" + keyword +
                "}";
    }
}
