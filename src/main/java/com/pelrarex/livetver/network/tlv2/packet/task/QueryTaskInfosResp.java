package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x6d, msgCode = 0x103)
public class QueryTaskInfosResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QueryTaskInfo> queryTaskInfos;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QueryTaskInfo> getQueryTaskInfos() {
        return queryTaskInfos;
    }

    public void setQueryTaskInfos(List<QueryTaskInfo> queryTaskInfos) {
        this.queryTaskInfos = queryTaskInfos;
    }

    @Override
    public String toString() {
        return "QueryTaskInfosResp{" +
                "result=" + result +
                ", queryTaskInfos=" + queryTaskInfos +
                "}";
    }
}
