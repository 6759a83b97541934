/*
 * Mutable record for one message of one of several kinds, keyed by primitive long ids and a long
 * time. Every field has a non-null default, so a fresh instance is type 2 with single-space text,
 * read state 0, send state 2, an empty unique key and snapchat_flag 1. Callers change these
 * defaults through setters, and toString lists every field.
 */
package com.pelrarex.livetver.logic.model;

/**
 * 各种状态的消息实体  模仿 GroupMessageItem
 */
public class MessageItem {

    /**
     * The primitive long ids and time default to 0 rather than null, so 0 means the value is
     * unset.
     */
    private long fenberixId;
    private long userId;// 聊天对象的userid
    private long targetId;// 自己的userid
    private long sourceId;
    //ADDFRIENDS(1, "好友关注"), CHAT(2, "聊天"), PLANMSG(3, "宝典"), SYSTEM(4, "系统广播"),MSGTIP(5, "群消息推送")
    private int type = 2;
    /**
     * Both text fields start as a single space, not as null or an empty string.
     */
    private String text = " ";
    private String tech_text = " ";

    private int readState = 0;
    /**
     * Defaults to 2 rather than 0, and only setSendState changes it.
     */
    private int sendState = 2;
    private long time;

    /**
     * Defaults to an empty string, so getUnique returns null only after setUnique(null) is called.
     */
    private String unique = "";
    private int indexId = 0;
    /**
     * setRetry and setIsRetry both write this one flag.
     */
    private boolean isRetry = false;
    /**
     * Defaults to 0, and only setMsg_type changes it.
     */
    private int msg_type = 0;//撤回消息标识

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public boolean isRetry() {
        return isRetry;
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

    public long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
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

    public String getTech_text() {
        return tech_text;
    }

    public void setTech_text(String tech_text) {
        this.tech_text = tech_text;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setIsRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    /**
     * Declared here next to its accessors; it defaults to 1.
     */
    private int snapchat_flag = 1;

    public int getSnapchat_flag() {
        return snapchat_flag;
    }

    public void setSnapchat_flag(int snapchat_flag) {
        this.snapchat_flag = snapchat_flag;
    }

    /**
     * Includes every field, with snapchat_flag printed last.
     */
    @Override
    public String toString() {
        return "MessageItem{" +
                "fenberixId=" + fenberixId +
                ", userId=" + userId +
                ", targetId=" + targetId +
                ", sourceId=" + sourceId +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", tech_text='" + tech_text + '\'' +
                ", readState=" + readState +
                ", sendState=" + sendState +
                ", time=" + time +
                ", unique='" + unique + '\'' +
                ", indexId=" + indexId +
                ", isRetry=" + isRetry +
                ", msg_type=" + msg_type +
                ", snapchat_flag=" + snapchat_flag +
                '}';
    }
}
