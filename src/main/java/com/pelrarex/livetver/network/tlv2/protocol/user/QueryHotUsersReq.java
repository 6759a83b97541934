package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x109)
public class QueryHotUsersReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer userPage;
    @TlvSignalField(tag = 2)
    private Integer userPageSize;
    @TlvSignalField(tag = 3)
    private Long fenberixId;

    public int moduleId = 0x1500;
    public int msgCode = 0x109;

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

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "QueryHotUsersReq{" +
                "userPage=" + userPage +
                ", userPageSize=" + userPageSize +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
