package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x10f)
public class ImChatP2PReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long targetId;
    @TlvSignalField(tag = 2)
    private Integer msgType;
    @TlvSignalField(tag = 3)
    private TextInfo data;
    @TlvSignalField(tag = 4)
    private String unique;

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public TextInfo getData() {
        return data;
    }

    public void setData(TextInfo data) {
        this.data = data;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    @Override
    public String toString() {
        return "ImChatP2PReq{" +
                "targetId=" + targetId +
                ", msgType=" + msgType +
                ", data=" + data +
                ", unique=" + unique +
                "}";
    }
}
