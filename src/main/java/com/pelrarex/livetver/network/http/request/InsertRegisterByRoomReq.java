package com.pelrarex.livetver.network.http.request;

public class InsertRegisterByRoomReq {

    private Long fenberixId;
    private Long roomId;
    private Long chairId;
    private String appId;

    /**
     * fenberixId, roomId and chairId are all Long, so a swapped argument order still compiles.
     */
    public InsertRegisterByRoomReq(Long fenberixId, Long roomId, Long chairId, String appId) {
        this.fenberixId = fenberixId;
        this.roomId = roomId;
        this.chairId = chairId;
        this.appId = appId;
    }
}
