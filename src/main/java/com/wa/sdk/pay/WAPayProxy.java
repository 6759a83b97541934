package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

import java.util.SortedMap;

/**
 * SDK payment interface.
 */
public final class WAPayProxy {

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 = 604800, then × 1000L = 604,800,000. The long
     * literal makes the last multiplication long.
     */
    public static final long ORDER_EFFECTIVE_TIME = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Query the payment service is available.
     */
    public static boolean isPayServiceAvailable(Context context) {
        // Payment is reported available only when WINGA is configured and available, and at least
        // one other PAY component is also available. WINGA on its own yields false.
        final SortedMap<String, WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("PAY");
        // No available payment component configured.
        if (map.isEmpty()) {
            return false;
        }
        // If there is no WA platform configuration, the default is not to support payment services.
        if (!map.containsKey("WINGA")) {
            return false;
        }
        // Initialize the WA platform for payment services.
        final WAIPay waPay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (waPay == null || !waPay.isPayServiceAvailable(context)) {
            // If the WA platform does not support payment services, it will be judged unsupported.
            return false;
        }
        // Remove the WA platform to continue checking whether other plat payment services are supported.
        map.remove("WINGA");
        // Determine if payment services for each platform are supported.
        for (WAComponent com : map.values()) {
            // Components are tried in the sorted map's key order, and the first available one ends
            // the search.
            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(com.getPlaf(), com.getModule());
            if (pay != null && pay.isPayServiceAvailable(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * SDK initialization.
     */
    public static void initialize(Context context, WACallback<WAResult> callback) {
        // The same callback is handed to every configured PAY component, so one initialize call
        // can deliver several results.
        final SortedMap<String, WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("PAY");
        for (WAComponent com : map.values()) {
            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(com.getPlaf(), com.getModule());
            if (pay != null) {
                pay.initialize(context, callback);
            }
        }
    }

    /**
     * Query all product information.
     */
    public static void queryInventory(WACallback<WASkuResult> callback) {
        final WAIPay componentPay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (componentPay == null) {
            // This path reports error code 400, while the other missing-component paths use -102.
            if (callback != null)
                callback.onError(400, "Pay api not supported for WA platform : load api failed", null, null);
            return;
        }
        componentPay.queryInventory(callback);
    }

    /**
     * Pull up the payment page.
     *
     * @param productId The WA platforms product ID.
     * @param payload   Marking this purchase.
     */
    public static void payUI(Activity activity, String productId, String payload, WACallback<WAPurchaseResult> callback) {
        final WAIPay componentPay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (componentPay == null) {
            if (callback != null)
                callback.onError(-102, "Pay api not supported ui pay : load api failed", null, null);
            return;
        }
        componentPay.pay(activity, productId, payload, callback);
    }

    /**
     * Entry pay init.
     *
     * @param context  current context
     * @param intent   pay intent
     * @param callback a callback to notify the result
     */
    public static void entryPayInit(Context context, Intent intent, final WACallback<WAResult> callback) {
        // A missing component is only logged here; the callback is never invoked in that case.
        final WAIPay componentPay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (componentPay == null) {
            LogUtil.e("WA_INTERFACE_3.6.0", "entry Pay Init failed: load api failed");
            return;
        }
        componentPay.entryPayInit(context, intent, callback);
    }

    /**
     * The method called when the game uninstalls the SDK.
     */
    public static void onDestroy() {
        // Components whose creation returns null are skipped without notice.
        final SortedMap<String, WAComponent> map = WASdkProperties.getInstance().getComponentsByModule("PAY");
        for (WAComponent com : map.values()) {
            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(com.getPlaf(), com.getModule());
            if (pay != null) {
                pay.onDestroy();
            }
        }
    }
}
