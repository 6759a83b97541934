package com.pelrarex.livetver.network.tlv2.protocol.pw.gift;

import com.pelrarex.livetver.logic.model.serializable.QueryGameInfo;
import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x70, msgCode = 0x102)
public class RoomGameChangeNotify extends TlvSignal {

    @TlvSignalField(tag = 1)
    private QueryGameInfo mGameInfo;

    public QueryGameInfo getmGameInfo() {
        return mGameInfo;
    }

    public void setmGameInfo(QueryGameInfo mGameInfo) {
        this.mGameInfo = mGameInfo;
    }

    @Override
    public String toString() {
        return "RoomGameChangeNotify{" +
                "mGameInfo=" + mGameInfo +
                "}";
    }
}
