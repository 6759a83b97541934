package com.pelrarex.livetver.network.tlv2.protocol.guild.bbs;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x67, msgCode = 0x109)
public class GetUserCircleSubjectsReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private String appId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String token;
    @TlvSignalField(tag = 4)
    private Integer incSelf;
    @TlvSignalField(tag = 5)
    private Long sinceId;
    @TlvSignalField(tag = 6)
    private Long maxId;
    @TlvSignalField(tag = 7)
    private Long count;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getIncSelf() {
        return incSelf;
    }

    public void setIncSelf(Integer incSelf) {
        this.incSelf = incSelf;
    }

    public Long getSinceId() {
        return sinceId;
    }

    public void setSinceId(Long sinceId) {
        this.sinceId = sinceId;
    }

    public Long getMaxId() {
        return maxId;
    }

    public void setMaxId(Long maxId) {
        this.maxId = maxId;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "GetUserCircleSubjectsReq{" +
                "appId=" + appId +
                ", fenberixId=" + fenberixId +
                ", token=" + token +
                ", incSelf=" + incSelf +
                ", sinceId=" + sinceId +
                ", maxId=" + maxId +
                ", count=" + count +
                "}";
    }
}
