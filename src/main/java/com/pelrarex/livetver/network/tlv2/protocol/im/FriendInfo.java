package com.pelrarex.livetver.network.tlv2.protocol.im;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class FriendInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private Long userId;
    @TlvSignalField(tag = 2)
    private String group;
    @TlvSignalField(tag = 3)
    private String online;
    @TlvSignalField(tag = 4)
    private String note;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return "FriendInfo{" +
                "userId=" + userId +
                ", group=" + group +
                ", online=" + online +
                ", note=" + note +
                "}";
    }
}
