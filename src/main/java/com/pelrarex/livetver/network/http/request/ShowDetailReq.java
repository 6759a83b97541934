package com.pelrarex.livetver.network.http.request;

public class ShowDetailReq {

    private String appId;
    private Long fenberixId;
    private Long chairId;
    private Long roomId;
    private int showType;

    /**
     * fenberixId, chairId and roomId share the Long type, so misordered arguments still compile.
     */
    public ShowDetailReq(String appId, Long fenberixId, Long chairId, Long roomId, int showType) {
        this.appId = appId;
        this.fenberixId = fenberixId;
        this.chairId = chairId;
        this.roomId = roomId;
        this.showType = showType;
    }
}
