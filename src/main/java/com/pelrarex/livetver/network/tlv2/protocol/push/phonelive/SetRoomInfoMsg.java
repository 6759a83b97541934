package com.pelrarex.livetver.network.tlv2.protocol.push.phonelive;

import java.io.Serializable;

public class SetRoomInfoMsg implements Serializable {


    @Override
    public String toString() {
        return "SetRoomInfoMsg{}";
    }
}
