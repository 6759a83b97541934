/*
 * Notice that carries a room id, reply text and vest user info, on top of the fields inherited
 * from IMConfigModel.
 */
package com.pelrarex.livetver.network.http.json;

import com.pelrarex.livetver.im.model.IMConfigModel;
import com.pelrarex.livetver.network.http.response.VestUserInfo;

public class VestMessageNotify extends IMConfigModel {
    private Long roomId;
    private String replyContent; //发消息内容
    private VestUserInfo userInfo;//用户信息

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public VestUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(VestUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Prints only the three fields declared here, not inherited IMConfigModel state. userInfo
     * prints through its own toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "VestMessageNotify{" +
                "roomId=" + roomId +
                ", replyContent='" + replyContent + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
