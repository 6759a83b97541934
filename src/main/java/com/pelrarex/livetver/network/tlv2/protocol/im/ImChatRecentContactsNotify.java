package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x4, msgCode = 0x113)
public class ImChatRecentContactsNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<XContacts> xContacts;

    public List<XContacts> getxContacts() {
        return xContacts;
    }

    public void setxContacts(List<XContacts> xContacts) {
        this.xContacts = xContacts;
    }

    @Override
    public String toString() {
        return "ImChatRecentContactsNotify{" +
                "xContacts=" + xContacts +
                "}";
    }
}
