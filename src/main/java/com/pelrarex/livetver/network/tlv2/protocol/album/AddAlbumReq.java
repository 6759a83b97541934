package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x103)
public class AddAlbumReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long belongId;
    @TlvSignalField(tag = 3)
    private String albumType;
    @TlvSignalField(tag = 4)
    private String comment;
    @TlvSignalField(tag = 5)
    private String photoUrl;
    @TlvSignalField(tag = 6)
    private String smallPhotoUrl;
    @TlvSignalField(tag = 7)
    private String voiceUrl;
    @TlvSignalField(tag = 8)
    private Integer voiceDuration;

    public int moduleId = 0x2000;
    public int msgCode = 0x103;

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public Long getBelongId() {
        return belongId;
    }

    public void setBelongId(Long belongId) {
        this.belongId = belongId;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        this.smallPhotoUrl = smallPhotoUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public Integer getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(Integer voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    @Override
    public String toString() {
        return "AddAlbumReq{" +
                "fenberixId=" + fenberixId +
                ", belongId=" + belongId +
                ", albumType=" + albumType +
                ", comment=" + comment +
                ", photoUrl=" + photoUrl +
                ", smallPhotoUrl=" + smallPhotoUrl +
                ", voiceUrl=" + voiceUrl +
                ", voiceDuration=" + voiceDuration +
                "}";
    }
}
