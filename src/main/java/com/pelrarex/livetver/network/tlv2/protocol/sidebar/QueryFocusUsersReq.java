package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x69, msgCode = 0x107)
public class QueryFocusUsersReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Integer userPage;
    @TlvSignalField(tag = 3)
    private Integer userPageSize;

    public int moduleId = 0xb200;
    public int msgCode = 0x107;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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
        return "QueryFocusUsersReq{" +
                "fenberixId=" + fenberixId +
                ", userPage=" + userPage +
                ", userPageSize=" + userPageSize +
                "}";
    }
}
