package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6d, msgCode = 0x101)
public class OpenFloatWindowReq extends TlvSignal {

    public int moduleId = 0xd000;
    public int msgCode = 0x101;

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private String taskType;
    @TlvSignalField(tag = 3)
    private String roomId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "OpenFloatWindowReq{" +
                "fenberixId=" + fenberixId +
                ", taskType=" + taskType +
                ", roomId=" + roomId +
                "}";
    }
}
