/*
 * Request holding one private roomId, set only through the constructor.
 */
package com.pelrarex.livetver.network.http.request;

public class VestHisListReq {

    private Long roomId;

    public VestHisListReq(Long roomId) {
        this.roomId = roomId;
    }
}
