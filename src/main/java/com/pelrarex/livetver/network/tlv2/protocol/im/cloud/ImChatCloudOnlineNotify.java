package com.pelrarex.livetver.network.tlv2.protocol.im.cloud;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x11c)
public class ImChatCloudOnlineNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String source;
    @TlvSignalField(tag = 2)
    private Integer endId;
    @TlvSignalField(tag = 3)
    private Integer beginId;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getEndId() {
        return endId;
    }

    public void setEndId(Integer endId) {
        this.endId = endId;
    }

    public Integer getBeginId() {
        return beginId;
    }

    public void setBeginId(Integer beginId) {
        this.beginId = beginId;
    }

    @Override
    public String toString() {
        return "ImChatCloudOnlineNotify{" +
                "source=" + source +
                ", endId=" + endId +
                ", beginId=" + beginId +
                "}";
    }
}
