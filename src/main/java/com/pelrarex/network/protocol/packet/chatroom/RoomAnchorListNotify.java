package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.network.protocol.packet.chatroom.vo.SpeakUser;
import java.util.List;

@TlvMsg(moduleId = 0x73, msgCode = 0x10d)
public class RoomAnchorListNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private List<SpeakUser> anchors;
    @TlvSignalField(tag = 2)
    private List<SpeakUser> speakUsers;

    public List<SpeakUser> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<SpeakUser> anchors) {
        this.anchors = anchors;
    }

    public List<SpeakUser> getSpeakUsers() {
        return speakUsers;
    }

    public void setSpeakUsers(List<SpeakUser> speakUsers) {
        this.speakUsers = speakUsers;
    }

    @Override
    public String toString() {
        return "RoomAnchorListNotify{" +
                "anchors=" + anchors +
                ", speakUsers=" + speakUsers +
                "}";
    }
}
