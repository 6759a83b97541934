package com.pelrarex.livetver.network.tlv2.protocol.im.cloud;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x4, msgCode = 0x118)
public class ImChatCloudLimitReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String source;
    @TlvSignalField(tag = 2)
    private Long dtime;
    @TlvSignalField(tag = 3)
    private Integer index;
    @TlvSignalField(tag = 4)
    private Integer limit;
    @TlvSignalField(tag = 5)
    private String session;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getDtime() {
        return dtime;
    }

    public void setDtime(Long dtime) {
        this.dtime = dtime;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public String toString() {
        return "ImChatCloudLimitReq{" +
                "source=" + source +
                ", dtime=" + dtime +
                ", index=" + index +
                ", limit=" + limit +
                ", session=" + session +
                "}";
    }
}
