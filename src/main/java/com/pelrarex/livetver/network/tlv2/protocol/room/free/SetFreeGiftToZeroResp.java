package com.pelrarex.livetver.network.tlv2.protocol.room.free;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6e, msgCode = 0x108)
public class SetFreeGiftToZeroResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private UserOwnerFreeGiftInfo freeGiftInfo;

    public UserOwnerFreeGiftInfo getFreeGiftInfo() {
        return freeGiftInfo;
    }

    public void setFreeGiftInfo(UserOwnerFreeGiftInfo freeGiftInfo) {
        this.freeGiftInfo = freeGiftInfo;
    }

    @Override
    public String toString() {
        return "SetFreeGiftToZeroResp{" +
                "freeGiftInfo=" + freeGiftInfo +
                "}";
    }
}
