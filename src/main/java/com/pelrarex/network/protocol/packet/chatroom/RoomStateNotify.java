package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x73, msgCode = 0x111)
public class RoomStateNotify extends TlvSignal {


    @Override
    public String toString() {
        return "RoomStateNotify{}";
    }
}
