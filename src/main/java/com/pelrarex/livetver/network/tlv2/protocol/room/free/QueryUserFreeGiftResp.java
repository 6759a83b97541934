package com.pelrarex.livetver.network.tlv2.protocol.room.free;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6e, msgCode = 0x106)
public class QueryUserFreeGiftResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private UserOwnerFreeGiftInfo info;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public UserOwnerFreeGiftInfo getInfo() {
        return info;
    }

    public void setInfo(UserOwnerFreeGiftInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "QueryUserFreeGiftResp{" +
                "result=" + result +
                ", info=" + info +
                "}";
    }
}
