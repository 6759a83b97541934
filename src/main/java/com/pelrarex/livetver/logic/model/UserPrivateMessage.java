/*
 * Plain holder for one private message between the current user and another user. It keeps each
 * side's id, nickname, icon and sex, plus the message text, a rich media string, the read state,
 * the time and a direction type. It has only the implicit no-argument constructor and is filled
 * through setters; toString lists every field in declaration order.
 */
package com.pelrarex.livetver.logic.model;

/**
 * 用户私信对象
 */

public class UserPrivateMessage {

    // 私信ID
    private int msgId;
    // 我的yunvaId
    private Long fenberixId;
    // 我的Nickname
    private String nickname;
    // 我的icon
    private String icon;
    // 我的性别
    private Byte sex;

    // 对方用户的yunvaId
    private Long withFenberixId;
    // 对方用户的nickname
    private String withNickname;
    // 对方用户的icon
    private String withIcon;
    // 对方用户的性别
    private Byte withSex;

    // 私信消息体
    private String message;
    // 富媒体
    private String richMedia;
    // 消息状态 SENDDING(0, "发送中"), UNREAD(1, "未读"), READ(2, "已读");
    private int readState;
    // 消息时间
    private Long msgTime;
    // 消息类型 0为自己消息 1为他人消息 对应db type
    private int type;

    /**
     * msgId is a primitive int, so it reads 0 until setMsgId is called.
     */
    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
    /**
     * The Long and Byte fields are boxed, so their getters return null until set, and unboxing
     * such a null into a primitive throws.
     */
    public Long getFenberixId() {
        return fenberixId;
    }
    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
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
    public Byte getSex() {
        return sex;
    }
    public void setSex(Byte sex) {
        this.sex = sex;
    }
    public Long getWithFenberixId() {
        return withFenberixId;
    }
    public void setWithFenberixId(Long withFenberixId) {
        this.withFenberixId = withFenberixId;
    }
    public String getWithNickname() {
        return withNickname;
    }
    public void setWithNickname(String withNickname) {
        this.withNickname = withNickname;
    }
    public String getWithIcon() {
        return withIcon;
    }
    public void setWithIcon(String withIcon) {
        this.withIcon = withIcon;
    }
    public Byte getWithSex() {
        return withSex;
    }
    public void setWithSex(Byte withSex) {
        this.withSex = withSex;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getRichMedia() {
        return richMedia;
    }
    public void setRichMedia(String richMedia) {
        this.richMedia = richMedia;
    }
    /**
     * readState defaults to 0, the first state in its field comment, so a new object reads as
     * sending until the state is changed.
     */
    public int getReadState() {
        return readState;
    }
    public void setReadState(int readState) {
        this.readState = readState;
    }
    public Long getMsgTime() {
        return msgTime;
    }
    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }
    /**
     * type also defaults to 0, which its field comment gives as the current user's own message.
     */
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * For a fresh object the output begins UserPrivateMessage [msgId=0, fenberixId=null, and every
     * other unset boxed field also prints as null.
     */
    @Override
    public String toString() {
        return "UserPrivateMessage [msgId=" + msgId + ", fenberixId=" + fenberixId
                + ", nickname=" + nickname + ", icon=" + icon + ", sex=" + sex
                + ", withFenberixId=" + withFenberixId + ", withNickname=" + withNickname
                + ", withIcon=" + withIcon + ", withSex=" + withSex
                + ", message=" + message + ", richMedia=" + richMedia
                + ", readState=" + readState + ", msgTime=" + msgTime
                + ", type=" + type + "]";
    }


}
