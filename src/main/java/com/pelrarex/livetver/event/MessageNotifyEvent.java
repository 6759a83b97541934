package com.pelrarex.livetver.event;

import android.graphics.Bitmap;

/**
 * A message for the notification bar and the screens: what kind (type), who from (yunvid,
 * nickname, icon), the text, and the room or subject it leads to (roomId, object).
 */
public class MessageNotifyEvent {
    private int type;
    private String title;
    private String msgContent;
    private String nickname;
    private String icon;
    private Bitmap largeIcon;
    private Long yunvid;
    private Long roomId;
    private Object object;
    private boolean displayMsg;
    private String terminalType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Long getYunvid() {
        return yunvid;
    }

    public void setYunvid(Long yunvid) {
        this.yunvid = yunvid;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(boolean displayMsg) {
        this.displayMsg = displayMsg;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public String toString() {
        return "MessageNotifyEvent{type=" + type + ", title=" + title + ", msgContent=" + msgContent
                + ", nickname=" + nickname + ", yunvid=" + yunvid + ", roomId=" + roomId
                + ", object=" + object + "}";
    }
}
