package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x109)
public class DeleteAlbumReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long albumId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;

    public int moduleId = 0x2000;
    public int msgCode = 0x109;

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

    @Override
    public String toString() {
        return "DeleteAlbumReq{" +
                "albumId=" + albumId +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
