package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x102)
public class FocusUserResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private String focus;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "FocusUserResp{" +
                "result=" + result +
                ", focus=" + focus +
                ", msg=" + msg +
                "}";
    }
}
