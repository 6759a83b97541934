package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class UserCharmBillboard extends TlvSignal implements Serializable {


    @Override
    public String toString() {
        return "UserCharmBillboard{}";
    }
}
