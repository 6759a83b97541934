package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class AccountClosureRespond implements Serializable {


    @Override
    public String toString() {
        return "AccountClosureRespond{}";
    }
}
