package com.pelrarex.livetver.event;

/**
 * Sets the burn-after-reading flag of the chat row at position.
 */
public class SnapChatEvent {
    private int position;
    private int flag;

    public SnapChatEvent(int position, int flag) {
        this.position = position;
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public int getFlag() {
        return flag;
    }
}
