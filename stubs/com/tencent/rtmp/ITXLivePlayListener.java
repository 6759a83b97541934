// Stand-in for Tencent LiteAV (com.tencent.rtmp), which no public registry serves: the player listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
