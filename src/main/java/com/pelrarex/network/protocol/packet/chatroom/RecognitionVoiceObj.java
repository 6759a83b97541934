package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class RecognitionVoiceObj extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Integer duration;
    @TlvSignalField(tag = 2)
    private String url;

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "RecognitionVoiceObj{" +
                "duration=" + duration +
                ", url=" + url +
                "}";
    }
}
