package com.pelrarex.livetver.network.tlv2.protocol.pw.gift;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryRoomDetail1 extends TlvSignal implements Serializable {


    @Override
    public String toString() {
        return "QueryRoomDetail1{}";
    }
}
