package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x67, msgCode = 0x104)
public class GetSingleSubjectResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private QuerySubject subject;

    public QuerySubject getSubject() {
        return subject;
    }

    public void setSubject(QuerySubject subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        return "GetSingleSubjectResp{" +
                "subject=" + subject +
                "}";
    }
}
