/*
 * Mutable holder for one conversation summary: id, nickname, icon URL, last active time, count and
 * last message, each with a getter and setter. The numeric fields are boxed Long, so unset ones
 * are null, and unboxing getMtime or getCount into a long throws NullPointerException until the
 * matching setter has run.
 */
package com.pelrarex.livetver.event;

/**
 * 秘书
 */

public class SecretaryEvent {

    /**
     * fenberixId
     */
    private Long fenberixId;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像地址
     */
    private String iconUrl;

    /**
     * 最后活跃时间
     */
    private Long mtime;

    private Long count;
    private String lastMsg;

    /**
     * String fields are wrapped in single quotes, so an unset nickname prints as nickname='null',
     * while unset Long fields print as bare null.
     */
    @Override
    public String toString() {
        return "SecretaryEvent{" +
                "fenberixId=" + fenberixId +
                ", nickname='" + nickname + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", mtime=" + mtime +
                ", count=" + count +
                ", lastMsg='" + lastMsg + '\'' +
                '}';
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getMtime() {
        return mtime;
    }

    public void setMtime(Long mtime) {
        this.mtime = mtime;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

}
