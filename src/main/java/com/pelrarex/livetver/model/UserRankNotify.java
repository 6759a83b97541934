/*
 * Pairs a fenberixId with a QueryUserHonourInfo record, built either empty and filled by setters
 * or in one step through the two-argument constructor.
 */
package com.pelrarex.livetver.model;

import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;

public class UserRankNotify {
    /**
     * Boxed Long, so it stays null when the no-argument constructor is used.
     */
    private Long fenberixId;
    private QueryUserHonourInfo honourInfo;

    public UserRankNotify() {
    }

    public UserRankNotify(Long fenberixId, QueryUserHonourInfo honourInfo) {
        this.fenberixId = fenberixId;
        this.honourInfo = honourInfo;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public QueryUserHonourInfo getHonourInfo() {
        return honourInfo;
    }

    public void setHonourInfo(QueryUserHonourInfo honourInfo) {
        this.honourInfo = honourInfo;
    }
}
