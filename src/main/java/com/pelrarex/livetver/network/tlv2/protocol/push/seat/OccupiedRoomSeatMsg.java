package com.pelrarex.livetver.network.tlv2.protocol.push.seat;

import com.pelrarex.livetver.logic.model.UserBaseInfo;
import java.io.Serializable;
import java.util.List;

public class OccupiedRoomSeatMsg implements Serializable {

    private List<UserBaseInfo> userBaseInfos;
    private String type;

    public List<UserBaseInfo> getUserBaseInfos() {
        return userBaseInfos;
    }

    public void setUserBaseInfos(List<UserBaseInfo> userBaseInfos) {
        this.userBaseInfos = userBaseInfos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OccupiedRoomSeatMsg{" +
                "userBaseInfos=" + userBaseInfos +
                ", type=" + type +
                "}";
    }
}
