package com.pelrarex.network.protocol.packet.wealth;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x74, msgCode = 0x101)
public class QueryUserWealthReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long userId;
    @TlvSignalField(tag = 2)
    private Long token;
    @TlvSignalField(tag = 3)
    private String userName;
    @TlvSignalField(tag = 4)
    private String source;

    public int moduleId = 0xa400;
    public int msgCode = 0x101;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getToken() {
        return token;
    }

    public void setToken(Long token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "QueryUserWealthReq{" +
                "userId=" + userId +
                ", token=" + token +
                ", userName=" + userName +
                ", source=" + source +
                "}";
    }
}
