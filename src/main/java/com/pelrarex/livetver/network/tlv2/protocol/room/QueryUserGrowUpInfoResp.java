package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x76, msgCode = 0x10b)
public class QueryUserGrowUpInfoResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<UserGrowUpInfo> userGrowUpInfos;
    @TlvSignalField(tag = 3)
    private String msg;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<UserGrowUpInfo> getUserGrowUpInfos() {
        return userGrowUpInfos;
    }

    public void setUserGrowUpInfos(List<UserGrowUpInfo> userGrowUpInfos) {
        this.userGrowUpInfos = userGrowUpInfos;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QueryUserGrowUpInfoResp{" +
                "result=" + result +
                ", userGrowUpInfos=" + userGrowUpInfos +
                ", msg=" + msg +
                "}";
    }
}
