/*
 * Static entry points that show or hide the app wall's entry icon. Each call asks
 * WAComponentFactory anew for the WINGA APW component. When none is available, it logs an error
 * and returns without acting.
 */
package com.wa.sdk.appwall;

import android.app.Activity;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;

public final class WAApwProxy {

    public static void showEntryFlowIcon(Activity activity) {
        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WINGA", "APW");
        if (apw == null) {
            LogUtil.e("WA_INTERFACE_3.6.0", "App wall module dose not supported");
            return;
        }
        apw.showEntryFlowIcon(activity);
    }

    public static void hideEntryFlowIcon(Activity activity) {
        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WINGA", "APW");
        if (apw == null) {
            LogUtil.e("WA_INTERFACE_3.6.0", "App wall module dose not supported");
            return;
        }
        apw.hideEntryFlowIcon(activity);
    }
}
