/*
 * Mutable holder for one group chat message: sender and group ids, display name and icon, text,
 * wealth, read and send states, time, a unique key, a session, and retry data. It has only the
 * implicit no-argument constructor and is filled through setters. toString lists every field for
 * logging.
 */
package com.pelrarex.livetver.logic.model;

/**
 * 宝典评论数据包装类
 * UNREAD(0, "未读"),// 对应数据库0 【临时消息状态】
 * READ(1, "已读"),// 对应数据库1
 */
public class GroupMessageItem {
    /**
     * The ids and time are boxed Long values, so they stay null until set, and unboxing a null one
     * into a long throws.
     */
    private Long fenberixId;
    private Long groupId;
    private Long sendId;
    private String icon;
    private String name;
    private int type;// 5 文字 3富媒体 6 表情
    private String text;
    private String wealth; // 用户财富值
    /**
     * Starts at 0, the unread state named in the class comment, so a new item reads as unread
     * until setRead_state is called.
     */
    private int read_state = 0;
    /**
     * Has no initializer, so it starts at 0, the first state listed in its comment.
     */
    private int send_state;// UNDISPATCH(0, "未分发");// 消息发送状态  DISPATCH(1, "已分发");// 消息发送状态  SENT(2, "已发送");// 消息发送状态
    private Long time;
    /**
     * String key for the message. Nothing in this class fills it, so it is null until setUnique is
     * called.
     */
    private String unique;
    private String session;// default fenberix_id ,如存在则为聊天对象的yunvaiid
    /**
     * Defaults to 0 and is changed only by setIndexId.
     */
    private int indexId = 0;
    /**
     * Stays false until setRetry(true); only setRetry and isRetry touch this field.
     */
    private boolean isRetry = false;

    public boolean isRetry() {
        return isRetry;
    }

    /**
     * Prints wealth last, although it is declared earlier, and shows any unset boxed field as
     * null.
     */
    @Override
    public String toString() {
        return "GroupMessageItem{" +
                "fenberixId=" + fenberixId +
                ", groupId=" + groupId +
                ", sendId=" + sendId +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", read_state=" + read_state +
                ", send_state=" + send_state +
                ", time=" + time +
                ", unique='" + unique + '\'' +
                ", session='" + session + '\'' +
                ", indexId=" + indexId +
                ", isRetry=" + isRetry +
                ", wealth=" + wealth +
                '}';
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }
    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }
    public Long getGroupId() {
        return groupId;
    }
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
    public Long getSendId() {
        return sendId;
    }
    public void setSendId(Long sendId) {
        this.sendId = sendId;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }

    public int getRead_state() {
        return read_state;
    }

    public void setRead_state(int read_state) {
        this.read_state = read_state;
    }

    public int getSend_state() {
        return send_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public Long getTime() {
        return time;
    }
    public void setTime(Long time) {
        this.time = time;
    }
    public String getUnique() {
        return unique;
    }
    public void setUnique(String unique) {
        this.unique = unique;
    }
    public String getSession() {
        return session;
    }
    public void setSession(String session) {
        this.session = session;
    }
}
