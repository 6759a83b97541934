package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASkuResult;

import java.util.Map;

/**
 * Pay interface.
 */
public abstract class WAIPay {

    /**
     * SDK initialization.
     */
    public abstract void initialize(Context context, WACallback<WAResult> callback);

    /**
     * Query the payment service is available.
     */
    public abstract boolean isPayServiceAvailable(Context context);

    /**
     * This method get called when the payment is completed.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The method called when the game uninstalls the SDK.
     */
    public abstract void onDestroy();

    /**
     * Pull up the payment page.
     */
    public void payUI(Activity activity, WASdkPayChannel channel, WACallback<WAPurchaseResult> callback) { }

    /**
     * Entry pay init.
     *
     * @param context  current context
     * @param intent   pay intent
     * @param callback a callback to notify the result
     */
    public void entryPayInit(Context context, Intent intent, final WACallback<WAResult> callback) { }

    /**
     * Query all product information.
     */
    public abstract void queryInventory(WACallback<WASkuResult> callback);

    /**
     * Requests product information for the given product ids.
     */
    public boolean fetchProductInformationForIds(Map<String, String> waNative2GoogleProductIdMap) {
        // This is the default for subclasses that do not override it: the map is ignored and false
        // is returned. The other non-abstract hooks, payUI and entryPayInit, likewise do nothing
        // by default and never invoke their callbacks.
        return false;
    }

    /**
     * Needs to continue payment.
     *
     * @param productId The WA platforms product ID.
     * @param order     Need to continue with the pay order.
     */
    public abstract void pay(Activity activity, String productId, String order, WACallback<WAPurchaseResult> callback);

}
