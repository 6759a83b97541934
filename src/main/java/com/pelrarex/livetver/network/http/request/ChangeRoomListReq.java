package com.pelrarex.livetver.network.http.request;

public class ChangeRoomListReq {

    Long roomId;
    Long fenberixId;

    /**
     * Both arguments are Long, so swapping roomId and fenberixId still compiles.
     */
    public ChangeRoomListReq(Long roomId, Long fenberixId) {
        this.roomId = roomId;
        this.fenberixId = fenberixId;
    }
}
