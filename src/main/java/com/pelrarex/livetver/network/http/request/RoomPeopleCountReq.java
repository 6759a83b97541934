/*
 * Request holding one public roomId, set through the constructor.
 */
package com.pelrarex.livetver.network.http.request;

public class RoomPeopleCountReq {

    public Long roomId;

    public RoomPeopleCountReq(Long roomId) {
       this.roomId = roomId;
    }
}
