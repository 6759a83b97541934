package com.pelrarex.livetver.network.tlv2.protocol.im.cloud;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x117)
public class ImChatCloudLimitNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String source;
    @TlvSignalField(tag = 2)
    private byte[] packet;
    @TlvSignalField(tag = 3)
    private Integer indexId;
    @TlvSignalField(tag = 4)
    private String session;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public byte[] getPacket() {
        return packet;
    }

    public void setPacket(byte[] packet) {
        this.packet = packet;
    }

    public Integer getIndexId() {
        return indexId;
    }

    public void setIndexId(Integer indexId) {
        this.indexId = indexId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public String toString() {
        return "ImChatCloudLimitNotify{" +
                "source=" + source +
                ", packet=" + packet +
                ", indexId=" + indexId +
                ", session=" + session +
                "}";
    }
}
