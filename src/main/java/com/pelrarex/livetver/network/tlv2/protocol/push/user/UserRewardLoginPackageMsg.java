package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import java.io.Serializable;

public class UserRewardLoginPackageMsg implements Serializable {


    @Override
    public String toString() {
        return "UserRewardLoginPackageMsg{}";
    }
}
