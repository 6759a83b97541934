package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class ImChatMessagePush extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private byte[] data;
    @TlvSignalField(tag = 2)
    private Integer cloudId;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Integer getCloudId() {
        return cloudId;
    }

    public void setCloudId(Integer cloudId) {
        this.cloudId = cloudId;
    }

    @Override
    public String toString() {
        return "ImChatMessagePush{" +
                "data=" + data +
                ", cloudId=" + cloudId +
                "}";
    }
}
