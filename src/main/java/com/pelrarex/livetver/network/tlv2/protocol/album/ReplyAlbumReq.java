package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x113)
public class ReplyAlbumReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long albumId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String content;
    @TlvSignalField(tag = 4)
    private String voiceUrl;
    @TlvSignalField(tag = 5)
    private Integer voiceDuration;

    public int moduleId = 0x2000;
    public int msgCode = 0x113;

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
        return "ReplyAlbumReq{" +
                "albumId=" + albumId +
                ", fenberixId=" + fenberixId +
                ", content=" + content +
                ", voiceUrl=" + voiceUrl +
                ", voiceDuration=" + voiceDuration +
                "}";
    }
}
