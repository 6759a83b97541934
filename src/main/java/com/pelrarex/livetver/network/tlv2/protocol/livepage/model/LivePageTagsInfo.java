package com.pelrarex.livetver.network.tlv2.protocol.livepage.model;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class LivePageTagsInfo extends TlvSignal implements Serializable {

    public String city;
    public String province;
    public String country;
    public String language;
    public String category;
    public String other;

    @Override
    public String toString() {
        return "LivePageTagsInfo{}";
    }
}
