package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x111)
public class SearchUsersReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String keyword;
    @TlvSignalField(tag = 3)
    private Integer userPage;
    @TlvSignalField(tag = 4)
    private Integer userPageSize;

    public int moduleId = 0x1500;
    public int msgCode = 0x111;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getUserPage() {
        return userPage;
    }

    public void setUserPage(Integer userPage) {
        this.userPage = userPage;
    }

    public Integer getUserPageSize() {
        return userPageSize;
    }

    public void setUserPageSize(Integer userPageSize) {
        this.userPageSize = userPageSize;
    }

    @Override
    public String toString() {
        return "SearchUsersReq{" +
                "fenberixId=" + fenberixId +
                ", keyword=" + keyword +
                ", userPage=" + userPage +
                ", userPageSize=" + userPageSize +
                "}";
    }
}
