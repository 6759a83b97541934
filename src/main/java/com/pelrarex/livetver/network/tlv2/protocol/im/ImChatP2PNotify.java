package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x10e)
public class ImChatP2PNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private TextInfo data;
    @TlvSignalField(tag = 2)
    private Long sourceId;
    @TlvSignalField(tag = 3)
    private Long targetId;
    @TlvSignalField(tag = 4)
    private Integer cloudId;
    @TlvSignalField(tag = 5)
    private String source;

    public TextInfo getData() {
        return data;
    }

    public void setData(TextInfo data) {
        this.data = data;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Integer getCloudId() {
        return cloudId;
    }

    public void setCloudId(Integer cloudId) {
        this.cloudId = cloudId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "ImChatP2PNotify{" +
                "data=" + data +
                ", sourceId=" + sourceId +
                ", targetId=" + targetId +
                ", cloudId=" + cloudId +
                ", source=" + source +
                "}";
    }
}
