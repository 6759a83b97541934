package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x67, msgCode = 0x108)
public class GetTopicSubjectResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<QuerySubject> subjects;
    @TlvSignalField(tag = 2)
    private Long result;

    public List<QuerySubject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<QuerySubject> subjects) {
        this.subjects = subjects;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "GetTopicSubjectResp{" +
                "subjects=" + subjects +
                ", result=" + result +
                "}";
    }
}
