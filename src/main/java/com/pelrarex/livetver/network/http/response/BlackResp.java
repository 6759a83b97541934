package com.pelrarex.livetver.network.http.response;

/**
 * Black list or mute state of a user: data 1 or 2 as the caller reads it.
 */
public class BlackResp {
    private long result;
    private String msg;
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
