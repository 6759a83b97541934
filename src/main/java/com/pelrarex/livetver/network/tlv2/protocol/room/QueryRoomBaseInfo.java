/*
 * Describes one room as a nested tagged record: it is marked @TlvVoMsg and declares no module or
 * message code. Sixteen fields use tags 1 to 17, with tag 14 unused. They cover ids, name, type
 * and counts, icon and background URLs, description, declaration and notice texts, speaking
 * limits, a stream address, a show type and a share image URL. The class also implements
 * java.io.Serializable, and every field except peopleCardinal starts as null.
 */
package com.pelrarex.livetver.network.tlv2.protocol.room;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.io.Serializable;

@TlvVoMsg
public class QueryRoomBaseInfo extends TlvSignal implements Serializable {
    @Override
    public String toString() {
        // Prints all sixteen fields in tag order. An unset field prints as null, except
        // peopleCardinal, which prints 0 unless a setter changed it.
        return "QueryRoomBaseInfo{" +
                "roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", roomType=" + roomType +
                ", belongId=" + belongId +
                ", peopleCount=" + peopleCount +
                ", roomIconUrl='" + roomIconUrl + '\'' +
                ", roomBackgroundUrl='" + roomBackgroundUrl + '\'' +
                ", description='" + description + '\'' +
                ", declaration='" + declaration + '\'' +
                ", roomNotice='" + roomNotice + '\'' +
                ", peopleCardinal=" + peopleCardinal +
                ", speakInterval='" + speakInterval + '\'' +
                ", speakLength=" + speakLength +
                ", flvAddress=" + flvAddress +
                ", showType=" + showType +
                ", shareImageUrl=" + shareImageUrl +
                '}';
    }

    /**
     * These shareImageUrl accessors sit above the field declarations but read and write the same
     * tag 17 field declared last.
     */
    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * roomId and belongId (tag 4) are the only Long ids here, and both carry the UINT32 flag, as
     * the user id fields in the request classes do.
     */
    @TlvSignalField(tag = 1, unsigned = Unsigned.UINT32)
    private Long roomId;

    @TlvSignalField(tag = 2)
    private String roomName;

    @TlvSignalField(tag = 3)
    private Integer roomType;

    @TlvSignalField(tag = 4, unsigned = Unsigned.UINT32)
    private Long belongId;

    @TlvSignalField(tag = 5)
    private Integer peopleCount;

    @TlvSignalField(tag = 6)
    private String roomIconUrl;

    @TlvSignalField(tag = 7)
    private String roomBackgroundUrl;//房间背景URL

    @TlvSignalField(tag = 8)
    private String description;//房间描述

    @TlvSignalField(tag = 9)
    private String declaration;//主播宣言

    @TlvSignalField(tag = 10)
    private String roomNotice;

    /**
     * This is the only field with an initial value, so a freshly built room holds 0 here rather
     * than null. getPeopleCardinal can be unboxed without a null check unless
     * setPeopleCardinal(null) was called. It is also the one Integer field flagged UINT32.
     */
    @TlvSignalField(tag = 11, unsigned = Unsigned.UINT32)
    private Integer peopleCardinal = 0;

    //发言间隔
    @TlvSignalField(tag = 12)
    private Integer speakInterval;

    //发言长度
    @TlvSignalField(tag = 13)
    private Integer speakLength;

    //房间地址
    @TlvSignalField(tag = 15)
    private String flvAddress;

    /**
     * Tag 15 holds the stream address and tag 16 the show type. No field uses tag 14, so a new
     * field needs a tag not already taken in this list.
     */
    @TlvSignalField(tag = 16)
    private Integer showType;
    @TlvSignalField(tag = 17)
    private String shareImageUrl;
    /**
     * speakInterval and speakLength are plain boxed values; this class enforces no unit or range,
     * and the setters store whatever they receive, including null.
     */
    public Integer getSpeakInterval() {
        return speakInterval;
    }

    public void setSpeakInterval(Integer speakInterval) {
        this.speakInterval = speakInterval;
    }

    public Integer getSpeakLength() {
        return speakLength;
    }

    public void setSpeakLength(Integer speakLength) {
        this.speakLength = speakLength;
    }

    public Integer getPeopleCardinal() {
        return peopleCardinal;
    }

    public void setPeopleCardinal(Integer peopleCardinal) {
        this.peopleCardinal = peopleCardinal;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public Integer getRoomType() {
        return roomType;
    }

    public void setRoomType(Integer roomType) {
        this.roomType = roomType;
    }

    public Long getBelongId() {
        return belongId;
    }

    public void setBelongId(Long belongId) {
        this.belongId = belongId;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getRoomIconUrl() {
        return roomIconUrl;
    }

    public void setRoomIconUrl(String roomIconUrl) {
        this.roomIconUrl = roomIconUrl;
    }

    public String getRoomBackgroundUrl() {
        return roomBackgroundUrl;
    }

    public void setRoomBackgroundUrl(String roomBackgroundUrl) {
        this.roomBackgroundUrl = roomBackgroundUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    /**
     * Returns the tag 15 string exactly as stored; nothing in this class checks its format.
     */
    public String getFlvAddress() {
        return flvAddress;
    }

    public void setFlvAddress(String flvAddress) {
        this.flvAddress = flvAddress;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }
}
