/*
 * Immutable record of a pending socket request, keyed by a sequence number and holding an expiry
 * time and a default result object. Its toString gives text such as
 * seqNum:7|expireTime:1000|defaultObject:null.
 */
package com.pelrarex.livetver.logic.model;

/**
 * socket超时事件异常
 */
public class TimeoutEvent {
    // 超时时间
    private final long expireTime;
    private final Object defaultObject;
    private final long seqNum;

    /**
     * The argument order is seqNum, expireTime, defaultObject, which differs from the order the
     * fields are assigned.
     */
    public TimeoutEvent(long seqNum, long expireTime, Object defaultObject) {
        super();
        this.expireTime = expireTime;
        this.defaultObject = defaultObject;
        this.seqNum = seqNum;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("seqNum:").append(seqNum);
        sb.append("|expireTime:").append(expireTime);
        sb.append("|defaultObject:").append(defaultObject);
        return sb.toString();
    }

    public long getExpireTime() {
        return expireTime;
    }

    public Object getDefaultObject() {
        return defaultObject;
    }

    public long getSeqNum() {
        return seqNum;
    }

}
