/*
 * Forwards hot-update requests to whatever component the component factory returns for the "WINGA"
 * and "HUP" pair, looked up again on every call rather than cached. If no component is returned,
 * the callback, when not null, receives error code -102 and the request stops there.
 */
package com.wa.sdk.hotupdate;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.hotupdate.model.WAUpdateInfo;

/**
 * Hot update interface.
 */
public final class WAHupProxy {

    /**
     * Check whether there is an update.
     */
    public static void checkUpdate(WACallback<WAUpdateInfo> callback) {
        // The cast assumes the factory returns a WAIHup for this pair.
        WAIHup hup = (WAIHup) WAComponentFactory.createComponent("WINGA", "HUP");
        if (hup == null) {
            if (callback != null) {
                callback.onError(-102, "Hot update not supported by sdk", null, null);
            }
            return;
        }
        hup.checkUpdate(callback);
    }

    /**
     * Start downloading the update package.
     */
    public static void startUpdate(WAUpdateInfo info, WACallback<String> callback) {
        WAIHup hup = (WAIHup) WAComponentFactory.createComponent("WINGA", "HUP");
        if (hup == null) {
            if (callback != null) {
                callback.onError(-102, "Hot update not supported by sdk", null, null);
            }
            return;
        }
        // The update info passes through unchanged; no check on it happens here.
        hup.startUpdate(info, callback);
    }

}
