package com.pelrarex.livetver.network.http.request;

public class TopConsumerReq {

    private Long roomId;
    private Long fenberixId;
    private int page;
    private int pageSize;
    private String queryType;


    /**
     * page and pageSize are both int and roomId and fenberixId are both Long, so their order is not
     * checked.
     */
    public TopConsumerReq(Long roomId, Long fenberixId, int page, int pageSize, String queryType) {
        this.roomId = roomId;
        this.fenberixId = fenberixId;
        this.page = page;
        this.pageSize = pageSize;
        this.queryType = queryType;
    }
}
