package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x108)
public class ProxyEsbReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long msgId;
    @TlvSignalField(tag = 2)
    private Long moduleid;
    @TlvSignalField(tag = 3)
    private byte[] data;
    @TlvSignalField(tag = 4)
    private String uuid;

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Long getModuleid() {
        return moduleid;
    }

    public void setModuleid(Long moduleid) {
        this.moduleid = moduleid;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "ProxyEsbReq{" +
                "msgId=" + msgId +
                ", moduleid=" + moduleid +
                ", data=" + data +
                ", uuid=" + uuid +
                "}";
    }
}
