package com.pelrarex.livetver.network.tlv2.protocol.push;

import java.io.Serializable;

public class ServiceChangeVedioStateRespond implements Serializable {


    @Override
    public String toString() {
        return "ServiceChangeVedioStateRespond{}";
    }
}
