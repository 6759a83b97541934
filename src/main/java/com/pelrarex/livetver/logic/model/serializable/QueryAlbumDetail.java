package com.pelrarex.livetver.logic.model.serializable;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryAlbumDetail extends TlvSignal implements Serializable {


    @Override
    public String toString() {
        return "QueryAlbumDetail{}";
    }
}
