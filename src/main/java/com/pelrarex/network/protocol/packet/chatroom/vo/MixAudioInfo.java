package com.pelrarex.network.protocol.packet.chatroom.vo;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class MixAudioInfo extends TlvSignal implements Serializable {


    @Override
    public String toString() {
        return "MixAudioInfo{}";
    }
}
