package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class TalentGiftRecord extends TlvSignal implements Serializable {


    @Override
    public String toString() {
        return "TalentGiftRecord{}";
    }
}
