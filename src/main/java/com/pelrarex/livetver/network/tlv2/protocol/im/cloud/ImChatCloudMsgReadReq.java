package com.pelrarex.livetver.network.tlv2.protocol.im.cloud;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x11a)
public class ImChatCloudMsgReadReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String source;
    @TlvSignalField(tag = 2)
    private Integer index;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "ImChatCloudMsgReadReq{" +
                "source=" + source +
                ", index=" + index +
                "}";
    }
}
