package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;

@TlvMsg(moduleId = 0x73, msgCode = 0x116)
public class SendTextReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long roomId;
    @TlvSignalField(tag = 2)
    private byte[] content;
    @TlvSignalField(tag = 3)
    private Byte msgType;
    @TlvSignalField(tag = 4)
    private MessageExt messageExt;
    @TlvSignalField(tag = 5)
    private byte[] extData;
    @TlvSignalField(tag = 6)
    private RecognitionVoiceObj recognitionVoice;
    @TlvSignalField(tag = 7)
    private Byte extType;
    @TlvSignalField(tag = 8)
    private Long fenberixId;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public Byte getMsgType() {
        return msgType;
    }

    public void setMsgType(Byte msgType) {
        this.msgType = msgType;
    }

    public MessageExt getMessageExt() {
        return messageExt;
    }

    public void setMessageExt(MessageExt messageExt) {
        this.messageExt = messageExt;
    }

    public byte[] getExtData() {
        return extData;
    }

    public void setExtData(byte[] extData) {
        this.extData = extData;
    }

    public RecognitionVoiceObj getRecognitionVoice() {
        return recognitionVoice;
    }

    public void setRecognitionVoice(RecognitionVoiceObj recognitionVoice) {
        this.recognitionVoice = recognitionVoice;
    }

    public Byte getExtType() {
        return extType;
    }

    public void setExtType(Byte extType) {
        this.extType = extType;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "SendTextReq{" +
                "roomId=" + roomId +
                ", content=" + content +
                ", msgType=" + msgType +
                ", messageExt=" + messageExt +
                ", extData=" + extData +
                ", recognitionVoice=" + recognitionVoice +
                ", extType=" + extType +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
