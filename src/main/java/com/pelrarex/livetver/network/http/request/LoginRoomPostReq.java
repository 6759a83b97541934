/*
 * Request for logging a user into a room, built on IMBaseReq. Every field is public and filled by
 * a single ten-argument constructor.
 */
package com.pelrarex.livetver.network.http.request;

import com.pelrarex.livetver.network.http.base.IMBaseReq;

public class LoginRoomPostReq extends IMBaseReq {
    public Long fenberixId;
    public Long roomId;
    public String appId;
    public String imei;
    public String mac;
    //OS系统.ios,android
    public String osType;
    public String sequence;
    public String channelId;
    //用户类型:主播,副播
    public String userType;
    public Long chairId;

    /**
     * appId through userType are seven String parameters in a row, and fenberixId, roomId and
     * chairId are Long. A misordered argument therefore still compiles.
     */
    public LoginRoomPostReq(Long fenberixId, Long roomId, String appId, String imei, String mac, String osType, String sequence, String channelId, String userType, Long chairId) {
        this.fenberixId = fenberixId;
        this.roomId = roomId;
        this.appId = appId;
        this.imei = imei;
        this.mac = mac;
        this.osType = osType;
        this.sequence = sequence;
        this.channelId = channelId;
        this.userType = userType;
        this.chairId = chairId;
    }
}
