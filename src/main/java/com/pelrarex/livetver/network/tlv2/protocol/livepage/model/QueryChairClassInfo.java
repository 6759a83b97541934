package com.pelrarex.livetver.network.tlv2.protocol.livepage.model;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryChairClassInfo extends TlvSignal implements Serializable {


    @Override
    public String toString() {
        return "QueryChairClassInfo{}";
    }
}
