package com.pelrarex.livetver.network.tlv2.protocol.push.phonelive;

import java.io.Serializable;

public class ObtionPraiseMsg implements Serializable {


    @Override
    public String toString() {
        return "ObtionPraiseMsg{}";
    }
}
