package com.pelrarex.livetver.network.http.response;

import java.util.List;

/**
 * A room's recent chat messages; result 0 is success.
 */
public class RoomHistoryMessageResponse {
    private long result;
    private String msg;
    private String uuid;
    public List<HistoryChatMsg> messages;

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
}
