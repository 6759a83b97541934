package com.pelrarex.livetver.logic.model.serializable;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;

@TlvVoMsg
public class QueryGameInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private String downUrl;
    @TlvSignalField(tag = 2)
    private String gamePackage;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getGamePackage() {
        return gamePackage;
    }

    public void setGamePackage(String gamePackage) {
        this.gamePackage = gamePackage;
    }

    @Override
    public String toString() {
        return "QueryGameInfo{" +
                "downUrl=" + downUrl +
                ", gamePackage=" + gamePackage +
                "}";
    }
}
