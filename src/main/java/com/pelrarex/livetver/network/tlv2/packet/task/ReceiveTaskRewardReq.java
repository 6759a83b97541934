package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x6d, msgCode = 0x104)
public class ReceiveTaskRewardReq extends TlvSignal {

    public int moduleId = 0xd000;
    public int msgCode = 0x104;

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long taskId;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "ReceiveTaskRewardReq{" + "fenberixId=" + fenberixId + ", " + "taskId=" + taskId + "}";
    }
}
