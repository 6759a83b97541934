package com.pelrarex.livetver.network.tlv2.protocol.room.free;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6e, msgCode = 0x102)
public class ConsumeFreeGiftResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private UserOwnerFreeGiftInfo info;
    @TlvSignalField(tag = 3)
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ConsumeFreeGiftResp{" +
                "result=" + result +
                ", info=" + info +
                ", msg=" + msg +
                "}";
    }
}
