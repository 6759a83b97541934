package com.pelrarex.network.protocol.packet.chatroom;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;

@TlvMsg(moduleId = 0x73, msgCode = 0x112)
public class RoomTextNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Byte act;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String nickname;
    @TlvSignalField(tag = 4)
    private Long toFenberixId;
    @TlvSignalField(tag = 5)
    private String toNickname;
    @TlvSignalField(tag = 6)
    private byte[] data;
    @TlvSignalField(tag = 7)
    private byte[] ext2;
    @TlvSignalField(tag = 8)
    private Long index;
    @TlvSignalField(tag = 9)
    private MessageExt userExt;
    @TlvSignalField(tag = 10)
    private RecognitionVoiceObj recognitionVoice;

    public Byte getAct() {
        return act;
    }

    public void setAct(Byte act) {
        this.act = act;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getToFenberixId() {
        return toFenberixId;
    }

    public void setToFenberixId(Long toFenberixId) {
        this.toFenberixId = toFenberixId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getExt2() {
        return ext2;
    }

    public void setExt2(byte[] ext2) {
        this.ext2 = ext2;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public MessageExt getUserExt() {
        return userExt;
    }

    public void setUserExt(MessageExt userExt) {
        this.userExt = userExt;
    }

    public RecognitionVoiceObj getRecognitionVoice() {
        return recognitionVoice;
    }

    public void setRecognitionVoice(RecognitionVoiceObj recognitionVoice) {
        this.recognitionVoice = recognitionVoice;
    }

    @Override
    public String toString() {
        return "RoomTextNotify{" +
                "act=" + act +
                ", fenberixId=" + fenberixId +
                ", nickname=" + nickname +
                ", toFenberixId=" + toFenberixId +
                ", toNickname=" + toNickname +
                ", data=" + data +
                ", ext2=" + ext2 +
                ", index=" + index +
                ", userExt=" + userExt +
                ", recognitionVoice=" + recognitionVoice +
                "}";
    }
}
