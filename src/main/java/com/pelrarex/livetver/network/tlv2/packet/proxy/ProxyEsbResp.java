package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x109)
public class ProxyEsbResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String uuid;
    @TlvSignalField(tag = 2)
    private Long result;
    @TlvSignalField(tag = 3)
    private Long moduleid;
    @TlvSignalField(tag = 4)
    private String token;
    @TlvSignalField(tag = 5)
    private Long msgId;
    @TlvSignalField(tag = 6)
    private byte[] data;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public Long getModuleid() {
        return moduleid;
    }

    public void setModuleid(Long moduleid) {
        this.moduleid = moduleid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ProxyEsbResp{" +
                "uuid=" + uuid +
                ", result=" + result +
                ", moduleid=" + moduleid +
                ", token=" + token +
                ", msgId=" + msgId +
                ", data=" + data +
                "}";
    }
}
