/*
 * Requests information for a set of history rooms, using a UINT32-flagged user id at tag 1, a list
 * of room ids at tag 2 and an app id at tag 3. The public fields set the codes 0xa500 and 0x239,
 * and QueryHistoryRoomsResp is declared with code 0x240.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.util.List;

//历史房间查询 请求
@TlvVoMsg
public class QueryHistoryRoomsReq extends TlvSignal {

    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long fenberixId;

    /**
     * Only the single user id carries the UINT32 flag; the room id list has none on its
     * annotation. The setter keeps the caller's list reference, so later changes to that list show
     * up in this request.
     */
    @TlvSignalField(tag = 2)
    private List<Long> roomIds;

    @TlvSignalField(tag = 3)
    private String appId;

    @Override
    public String toString() {
        return "QueryHistoryRoomsReq:{" +
                "fenberixId:" + fenberixId +
                "|roomIds:" + roomIds +
                "|appId:" + appId +
                "}";
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public List<Long> getRoomIds() {
        return roomIds;
    }

    public void setRoomIds(List<Long> roomIds) {
        this.roomIds = roomIds;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    //module_id 和msg_code
    public int moduleId = 0xa500;
    /**
     * The request pairs with QueryHistoryRoomsResp, which is declared with msgCode 0x240 under
     * module 0x76.
     */
    public int msgCode = 0x239;
}
