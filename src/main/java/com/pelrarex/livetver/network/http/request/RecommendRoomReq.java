/*
 * Request on IMBaseReq whose only added field is a private user id set by the constructor.
 */
package com.pelrarex.livetver.network.http.request;

import com.pelrarex.livetver.network.http.base.IMBaseReq;

public class RecommendRoomReq extends IMBaseReq {

    private Long fenberixId;

    public RecommendRoomReq(Long fenberixId) {
        this.fenberixId = fenberixId;
    }
}
