package com.pelrarex.livetver.event;

/**
 * Asks FloatWindowManager to switch between the room float window and its icon. operate: 0 and 2
 * open the room, 1 shows the float window, 3 shows the icon.
 */
public class FloatEvent {
    private int operate;
    private Long roomId;
    private byte type;
    private int[] position;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /** Screen position of the window, {x, y}. */
    public int[] getPosition() {
        return position;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }
}
