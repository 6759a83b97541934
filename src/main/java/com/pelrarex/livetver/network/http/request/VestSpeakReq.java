package com.pelrarex.livetver.network.http.request;

public class VestSpeakReq {

    private Long roomId;
    private Long fenberixId;
    private String content;

    /**
     * roomId and fenberixId are both Long, so swapping them still compiles.
     */
    public VestSpeakReq(Long roomId, Long fenberixId, String content) {
        this.roomId = roomId;
        this.fenberixId = fenberixId;
        this.content = content;
    }
}
