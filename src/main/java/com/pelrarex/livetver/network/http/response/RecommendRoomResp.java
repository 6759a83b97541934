package com.pelrarex.livetver.network.http.response;

import com.pelrarex.livetver.network.http.json.RecommendRoomRoot;

/**
 * Rooms recommended inside a room; code 0 is success and root holds the rooms.
 */
public class RecommendRoomResp {
    private int code;
    private String msg;
    private String uuid;
    public RecommendRoomRoot root;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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
