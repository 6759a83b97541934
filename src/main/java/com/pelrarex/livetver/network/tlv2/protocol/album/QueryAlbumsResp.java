package com.pelrarex.livetver.network.tlv2.protocol.album;

import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import java.util.List;

@TlvMsg(moduleId = 0x64, msgCode = 0x112)
public class QueryAlbumsResp extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private List<QueryAlbumInfo> queryAlbumInfos;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public List<QueryAlbumInfo> getQueryAlbumInfos() {
        return queryAlbumInfos;
    }

    public void setQueryAlbumInfos(List<QueryAlbumInfo> queryAlbumInfos) {
        this.queryAlbumInfos = queryAlbumInfos;
    }

    @Override
    public String toString() {
        return "QueryAlbumsResp{" +
                "result=" + result +
                ", queryAlbumInfos=" + queryAlbumInfos +
                "}";
    }
}
