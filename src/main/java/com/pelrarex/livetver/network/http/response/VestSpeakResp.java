package com.pelrarex.livetver.network.http.response;

/**
 * Reply to a vest speaking in a room; result 0 is success.
 */
public class VestSpeakResp {
    private long result;
    private String msg;
    private String uuid;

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
