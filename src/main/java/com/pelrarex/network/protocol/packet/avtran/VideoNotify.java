package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x10c)
public class VideoNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long id;
    @TlvSignalField(tag = 2)
    private byte[] data;
    @TlvSignalField(tag = 3)
    private Integer frameInfo;
    @TlvSignalField(tag = 4)
    private Long timestamp;
    @TlvSignalField(tag = 5)
    private Long fenberixId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Integer getFrameInfo() {
        return frameInfo;
    }

    public void setFrameInfo(Integer frameInfo) {
        this.frameInfo = frameInfo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "VideoNotify{" +
                "id=" + id +
                ", data=" + data +
                ", frameInfo=" + frameInfo +
                ", timestamp=" + timestamp +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
