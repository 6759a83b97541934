/*
 * Request holding a user id, a roomIds string and an appId, all private and set only by the
 * constructor.
 */
package com.pelrarex.livetver.network.http.request;

public class RoomHistoryListReq {

    private Long fenberixId;
    private String roomIds;
    private String appId;

    public RoomHistoryListReq(Long fenberixId, String roomIds, String appId) {
        this.fenberixId = fenberixId;
        this.roomIds = roomIds;
        this.appId = appId;
    }
}
