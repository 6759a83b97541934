/*
 * The same immutable timeout record as TimeoutEvent, but keyed by a string uuid. All three fields
 * are final and set only in the constructor.
 */
package com.pelrarex.livetver.logic.model;

/**
 * socket超时事件异常  【用于uuid对应Socket请求】
 */
public class TimeoutEvent2 {
    // 超时时间
    private final long expireTime;
    private final Object defaultObject;
    private final String uuid;

    /**
     * With uuid a1, expireTime 500 and a null object, toString gives
     * uuid:a1|expireTime:500|defaultObject:null.
     */
    public TimeoutEvent2(String uuid, long expireTime, Object defaultObject) {
        super();
        this.expireTime = expireTime;
        this.defaultObject = defaultObject;
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uuid:").append(uuid);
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

    public String getUuid() {
        return uuid;
    }
}
