/*
 * Paged room-list query whose six private fields are set only through the constructor.
 */
package com.pelrarex.livetver.network.http.request;

public class RoomListReq {
    private int queryType;
    private Long fenberixId;
    private int pageIndex;
    private int pageSize;
    private String appId;
    private String type;

    /**
     * pageIndex and pageSize are adjacent ints, and appId and type adjacent Strings, so swapping
     * either pair still compiles.
     */
    public RoomListReq(int queryType, Long fenberixId, int pageIndex, int pageSize, String appId, String type) {
        this.queryType = queryType;
        this.fenberixId = fenberixId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.appId = appId;
        this.type = type;
    }
}
