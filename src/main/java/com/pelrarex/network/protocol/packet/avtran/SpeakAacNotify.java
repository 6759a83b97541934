package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x10a)
public class SpeakAacNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Integer type;
    @TlvSignalField(tag = 2)
    private byte[] data;
    @TlvSignalField(tag = 3)
    private Long timestamp;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SpeakAacNotify{" +
                "type=" + type +
                ", data=" + data +
                ", timestamp=" + timestamp +
                "}";
    }
}
