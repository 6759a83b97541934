package com.pelrarex.livetver.ui.room;

/**
 * An action for the live room screen: what to do (type, e.g. 101 opens the gift panel for a
 * speaker) and its data.
 */
public class RoomEvent {
    private int type;
    private Object data;

    public RoomEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
