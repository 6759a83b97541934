package com.pelrarex.livetver.event;

/**
 * One banner waiting to run at the top of the room: its kind and the notify it shows.
 */
public class TopAnimInfo {
    private int type;
    private Object object;

    public TopAnimInfo(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
