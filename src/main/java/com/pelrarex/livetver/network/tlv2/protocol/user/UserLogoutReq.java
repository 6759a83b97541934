package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6b, msgCode = 0x117)
public class UserLogoutReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;

    public int moduleId = 0x1500;
    public int msgCode = 0x117;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "UserLogoutReq{" +
                "fenberixId=" + fenberixId +
                "}";
    }
}
