package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x111)
public class QueryAlbumsReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long fenberixId;
    @TlvSignalField(tag = 2)
    private Long belongId;
    @TlvSignalField(tag = 3)
    private String albumType;
    @TlvSignalField(tag = 4)
    private Integer albumPage;
    @TlvSignalField(tag = 5)
    private Integer albumPageSize;

    public int moduleId = 0x2000;
    public int msgCode = 0x111;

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

    public Integer getAlbumPage() {
        return albumPage;
    }

    public void setAlbumPage(Integer albumPage) {
        this.albumPage = albumPage;
    }

    public Integer getAlbumPageSize() {
        return albumPageSize;
    }

    public void setAlbumPageSize(Integer albumPageSize) {
        this.albumPageSize = albumPageSize;
    }

    @Override
    public String toString() {
        return "QueryAlbumsReq{" +
                "fenberixId=" + fenberixId +
                ", belongId=" + belongId +
                ", albumType=" + albumType +
                ", albumPage=" + albumPage +
                ", albumPageSize=" + albumPageSize +
                "}";
    }
}
