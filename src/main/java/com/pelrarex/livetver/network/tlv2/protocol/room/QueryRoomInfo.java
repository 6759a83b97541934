package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryRoomInfo extends TlvSignal implements Serializable {


    @Override
    public String toString() {
        return "QueryRoomInfo{}";
    }
}
