package com.pelrarex.livetver.network.http.response;

import com.pelrarex.livetver.im.model.IMConfigModel;

import java.util.List;

/**
 * Users entering (type 1) or leaving a room, from the vest history reply or a push.
 */
public class VestInRoomMsg extends IMConfigModel {
    private long result;
    private String msg;
    private String uuid;
    private Long roomId;
    private int type;
    private int vestType;
    private List<VestUserInfo> users;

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

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVestType() {
        return vestType;
    }

    public void setVestType(int vestType) {
        this.vestType = vestType;
    }

    public List<VestUserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<VestUserInfo> users) {
        this.users = users;
    }
}
