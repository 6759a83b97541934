package com.pelrarex.livetver.network.tlv2.protocol.push.phonelive;

import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import java.io.Serializable;

public class DirectCreateSuccessMsg implements Serializable {

    private QueryUserShowInfo queryUserDirectInfo;

    public QueryUserShowInfo getQueryUserDirectInfo() {
        return queryUserDirectInfo;
    }

    public void setQueryUserDirectInfo(QueryUserShowInfo queryUserDirectInfo) {
        this.queryUserDirectInfo = queryUserDirectInfo;
    }

    @Override
    public String toString() {
        return "DirectCreateSuccessMsg{" +
                "queryUserDirectInfo=" + queryUserDirectInfo +
                "}";
    }
}
