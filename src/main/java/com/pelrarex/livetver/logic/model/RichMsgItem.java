package com.pelrarex.livetver.logic.model;

/**
 * A rich (card) message of an official account (richMsg table). content is the push as JSON.
 */
public class RichMsgItem {
    private Long fenberixId;
    private Long userId;
    private int type;
    private String content;
    private long time;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
