package com.pelrarex.livetver.network.tlv2.protocol.user;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x6b, msgCode = 0x10f)
public class QueryUserInfosReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private List<Long> fenberixIds;

    public int moduleId = 0x1500;
    public int msgCode = 0x10f;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public List<Long> getFenberixIds() {
        return fenberixIds;
    }

    public void setFenberixIds(List<Long> fenberixIds) {
        this.fenberixIds = fenberixIds;
    }

    @Override
    public String toString() {
        return "QueryUserInfosReq{" +
                "fenberixId=" + fenberixId +
                ", fenberixIds=" + fenberixIds +
                "}";
    }
}
