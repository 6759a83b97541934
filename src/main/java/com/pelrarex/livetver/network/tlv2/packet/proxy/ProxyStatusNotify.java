package com.pelrarex.livetver.network.tlv2.packet.proxy;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x7a, msgCode = 0x10c)
public class ProxyStatusNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String msg_session;
    @TlvSignalField(tag = 2)
    private String push_session;
    @TlvSignalField(tag = 3)
    private Byte join;
    @TlvSignalField(tag = 4)
    private Byte svrtype;

    public String getMsg_session() {
        return msg_session;
    }

    public void setMsg_session(String msg_session) {
        this.msg_session = msg_session;
    }

    public String getPush_session() {
        return push_session;
    }

    public void setPush_session(String push_session) {
        this.push_session = push_session;
    }

    public Byte getJoin() {
        return join;
    }

    public void setJoin(Byte join) {
        this.join = join;
    }

    public Byte getSvrtype() {
        return svrtype;
    }

    public void setSvrtype(Byte svrtype) {
        this.svrtype = svrtype;
    }

    @Override
    public String toString() {
        return "ProxyStatusNotify{" +
                "msg_session=" + msg_session +
                ", push_session=" + push_session +
                ", join=" + join +
                ", svrtype=" + svrtype +
                "}";
    }
}
