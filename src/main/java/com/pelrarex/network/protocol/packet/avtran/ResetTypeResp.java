package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x109)
public class ResetTypeResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private Byte audioVideoType;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public Byte getAudioVideoType() {
        return audioVideoType;
    }

    public void setAudioVideoType(Byte audioVideoType) {
        this.audioVideoType = audioVideoType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResetTypeResp{" +
                "result=" + result +
                ", audioVideoType=" + audioVideoType +
                ", msg=" + msg +
                "}";
    }
}
