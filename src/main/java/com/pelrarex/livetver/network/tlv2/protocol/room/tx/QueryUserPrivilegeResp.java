package com.pelrarex.livetver.network.tlv2.protocol.room.tx;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6f, msgCode = 0x102)
public class QueryUserPrivilegeResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private Integer privilegeId;
    @TlvSignalField(tag = 3)
    private Long expireTime;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public Integer getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(Integer privilegeId) {
        this.privilegeId = privilegeId;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "QueryUserPrivilegeResp{" +
                "result=" + result +
                ", privilegeId=" + privilegeId +
                ", expireTime=" + expireTime +
                "}";
    }
}
