package com.pelrarex.network.protocol.packet.chatroom.vo;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class SpeakUser extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String lineId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "SpeakUser{" +
                "lineId=" + lineId +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
