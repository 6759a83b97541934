package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x4, msgCode = 0x111)
public class ImChatPushUserReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private byte[] data;
    @TlvSignalField(tag = 2)
    private Integer offline;
    @TlvSignalField(tag = 3)
    private List<Long> expandId;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Integer getOffline() {
        return offline;
    }

    public void setOffline(Integer offline) {
        this.offline = offline;
    }

    public List<Long> getExpandId() {
        return expandId;
    }

    public void setExpandId(List<Long> expandId) {
        this.expandId = expandId;
    }

    @Override
    public String toString() {
        return "ImChatPushUserReq{" +
                "data=" + data +
                ", offline=" + offline +
                ", expandId=" + expandId +
                "}";
    }
}
