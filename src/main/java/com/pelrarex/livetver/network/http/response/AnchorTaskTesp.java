package com.pelrarex.livetver.network.http.response;

/**
 * Reply to the anchor task request; result 0 is success, uuid echoes the request's.
 */
public class AnchorTaskTesp {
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
