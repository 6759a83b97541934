package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x4, msgCode = 0x115)
public class ImChatSecretaryGetResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<Long> account;

    public List<Long> getAccount() {
        return account;
    }

    public void setAccount(List<Long> account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "ImChatSecretaryGetResp{" +
                "account=" + account +
                "}";
    }
}
