package com.pelrarex.livetver.network.tlv2.protocol.sidebar;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x69, msgCode = 0x10e)
public class QueryUserMatResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<MatInfo> matInfos;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<MatInfo> getMatInfos() {
        return matInfos;
    }

    public void setMatInfos(List<MatInfo> matInfos) {
        this.matInfos = matInfos;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QueryUserMatResp{" +
                "result=" + result +
                ", matInfos=" + matInfos +
                ", msg=" + msg +
                "}";
    }
}
