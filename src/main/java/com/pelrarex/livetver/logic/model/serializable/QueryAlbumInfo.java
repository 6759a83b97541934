package com.pelrarex.livetver.logic.model.serializable;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryAlbumInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String firstPhotoUrl;
    @TlvSignalField(tag = 2)
    private Long creator;
    @TlvSignalField(tag = 3)
    private String smallPhotoUrl;
    @TlvSignalField(tag = 4)
    private Long albumId;
    @TlvSignalField(tag = 5)
    private String replyCount;
    @TlvSignalField(tag = 6)
    private String praiseCount;
    @TlvSignalField(tag = 7)
    private String comment;
    @TlvSignalField(tag = 8)
    private Integer userPiaiseState;
    @TlvSignalField(tag = 9)
    private String voiceUrl;

    public String getFirstPhotoUrl() {
        return firstPhotoUrl;
    }

    public void setFirstPhotoUrl(String firstPhotoUrl) {
        this.firstPhotoUrl = firstPhotoUrl;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        this.smallPhotoUrl = smallPhotoUrl;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getUserPiaiseState() {
        return userPiaiseState;
    }

    public void setUserPiaiseState(Integer userPiaiseState) {
        this.userPiaiseState = userPiaiseState;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public String toString() {
        return "QueryAlbumInfo{" +
                "firstPhotoUrl=" + firstPhotoUrl +
                ", creator=" + creator +
                ", smallPhotoUrl=" + smallPhotoUrl +
                ", albumId=" + albumId +
                ", replyCount=" + replyCount +
                ", praiseCount=" + praiseCount +
                ", comment=" + comment +
                ", userPiaiseState=" + userPiaiseState +
                ", voiceUrl=" + voiceUrl +
                "}";
    }
}
