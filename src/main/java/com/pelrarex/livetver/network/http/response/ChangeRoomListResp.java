package com.pelrarex.livetver.network.http.response;

import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;

import java.util.List;

/**
 * Replacement room list; result 0 is success.
 */
public class ChangeRoomListResp {
    private long result;
    private String msg;
    private String uuid;
    private List<QueryUserShowInfo> queryUserShowInfo;

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<QueryUserShowInfo> getQueryUserShowInfo() {
        return queryUserShowInfo;
    }

    public void setQueryUserShowInfo(List<QueryUserShowInfo> queryUserShowInfo) {
        this.queryUserShowInfo = queryUserShowInfo;
    }
}
