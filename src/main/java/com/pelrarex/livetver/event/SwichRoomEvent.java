package com.pelrarex.livetver.event;

/**
 * Asks the live room screen to switch to another room.
 */
public class SwichRoomEvent {
    private Long roomId;

    public SwichRoomEvent() {
    }

    public SwichRoomEvent(Long roomId) {
        this.roomId = roomId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }
}
