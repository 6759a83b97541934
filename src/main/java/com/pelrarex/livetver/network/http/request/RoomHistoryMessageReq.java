/*
 * Exposes one public roomId and relies on the default constructor, so the id starts null until
 * assigned.
 */
package com.pelrarex.livetver.network.http.request;

/**
 * 获取房间的历史消息
 */

public class RoomHistoryMessageReq {
    public Long roomId;
}
