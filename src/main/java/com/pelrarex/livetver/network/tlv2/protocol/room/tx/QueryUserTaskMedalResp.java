package com.pelrarex.livetver.network.tlv2.protocol.room.tx;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x6f, msgCode = 0x104)
public class QueryUserTaskMedalResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<String> iconUrls;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }

    @Override
    public String toString() {
        return "QueryUserTaskMedalResp{" +
                "result=" + result +
                ", iconUrls=" + iconUrls +
                "}";
    }
}
