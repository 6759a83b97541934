package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

@TlvMsg(moduleId = 0x64, msgCode = 0x102)
public class AddAlbumPhotosResp extends TlvSignal {


    @Override
    public String toString() {
        return "AddAlbumPhotosResp{}";
    }
}
