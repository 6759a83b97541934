/*
 * Carries a room id, a chair id and a room background string, all set in the constructor and
 * changeable through setters; the fields are package-private, so classes in the same package can
 * also read and write them directly.
 */
package com.pelrarex.livetver.event;

/**
 * 换line或者房间
 */

public class UpDownRoomEvent {
    Long roomId;
    Long chairId;
    String roomBG;

    public UpDownRoomEvent(Long roomId, Long chairId, String roomBG) {
        this.roomId = roomId;
        this.chairId = chairId;
        this.roomBG = roomBG;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getChairId() {
        return chairId;
    }

    public void setChairId(Long chairId) {
        this.chairId = chairId;
    }

    public String getRoomBG() {
        return roomBG;
    }

    public void setRoomBG(String roomBG) {
        this.roomBG = roomBG;
    }
}
