package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x105)
public class DeleteAlbumPhotoReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long photoId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;

    public int moduleId = 0x2000;
    public int msgCode = 0x105;

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        return "DeleteAlbumPhotoReq{" +
                "photoId=" + photoId +
                ", fenberixId=" + fenberixId +
                "}";
    }
}
