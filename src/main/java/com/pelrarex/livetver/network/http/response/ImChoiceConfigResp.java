package com.pelrarex.livetver.network.http.response;

/**
 * IM choice config: type 1 shows the IM state below the chat, 0 does not.
 */
public class ImChoiceConfigResp {
    private long result;
    private String msg;
    private String uuid;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
