package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x64, msgCode = 0x10a)
public class DeleteAlbumResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DeleteAlbumResp{" +
                "result=" + result +
                "}";
    }
}
