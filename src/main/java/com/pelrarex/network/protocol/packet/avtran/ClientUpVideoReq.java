package com.pelrarex.network.protocol.packet.avtran;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x75, msgCode = 0x101)
public class ClientUpVideoReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private byte[] videoData;
    @TlvSignalField(tag = 3)
    private Long timestamp;
    @TlvSignalField(tag = 4)
    private Integer frameInfo;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getFrameInfo() {
        return frameInfo;
    }

    public void setFrameInfo(Integer frameInfo) {
        this.frameInfo = frameInfo;
    }

    @Override
    public String toString() {
        return "ClientUpVideoReq{" +
                "fenberixId=" + fenberixId +
                ", videoData=" + videoData +
                ", timestamp=" + timestamp +
                ", frameInfo=" + frameInfo +
                "}";
    }
}
