package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x67, msgCode = 0x10a)
public class GetUserCircleSubjectsResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QuerySubject> subjects;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QuerySubject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<QuerySubject> subjects) {
        this.subjects = subjects;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "GetUserCircleSubjectsResp{" +
                "result=" + result +
                ", subjects=" + subjects +
                ", msg=" + msg +
                "}";
    }
}
