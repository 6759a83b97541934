package com.pelrarex.livetver.network.tlv2.packet.girl;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6c, msgCode = 0x101)
public class FocusUserReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long toFenberixId;
    @TlvSignalField(tag = 3)
    private String focus;
    @TlvSignalField(tag = 4)
    private Long roomId;

    public int moduleId = 0xc000;
    public int moudleId = 0xc000;
    public int msgCode = 0x101;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getToFenberixId() {
        return toFenberixId;
    }

    public void setToFenberixId(Long toFenberixId) {
        this.toFenberixId = toFenberixId;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "FocusUserReq{" +
                "fenberixId=" + fenberixId +
                ", toFenberixId=" + toFenberixId +
                ", focus=" + focus +
                ", roomId=" + roomId +
                "}";
    }
}
