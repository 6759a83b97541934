package com.pelrarex.livetver.network.tlv2.protocol.im.cloud;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x116)
public class CloudMsg extends TlvSignal {

    @TlvSignalField(tag = 1)
    private byte[] object;
    @TlvSignalField(tag = 2)
    private Integer cmdId;

    public byte[] getObject() {
        return object;
    }

    public void setObject(byte[] object) {
        this.object = object;
    }

    public Integer getCmdId() {
        return cmdId;
    }

    public void setCmdId(Integer cmdId) {
        this.cmdId = cmdId;
    }

    @Override
    public String toString() {
        return "CloudMsg{" +
                "object=" + object +
                ", cmdId=" + cmdId +
                "}";
    }
}
