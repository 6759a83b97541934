package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x64, msgCode = 0x101)
public class AddAlbumPhotosReq extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long albumId;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private List<String> photoUrls;

    public int moduleId = 0x2000;
    public int msgCode = 0x101;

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

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    @Override
    public String toString() {
        return "AddAlbumPhotosReq{" +
                "albumId=" + albumId +
                ", fenberixId=" + fenberixId +
                ", photoUrls=" + photoUrls +
                "}";
    }
}
