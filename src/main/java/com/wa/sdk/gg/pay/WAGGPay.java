package com.wa.sdk.gg.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelrarex.livetver.ui.payment.GoogleIab;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.wa.pay.PayManager;

import java.util.ArrayList;

/**
 * The GOOGLE pay component, which the pay dialog creates for the GOOGLE channel: every call goes
 * to the one shared GoogleIab. The product id is the Play Store sku.
 */
public final class WAGGPay extends WAIPay {

    @Override
    public void initialize(Context context, WACallback<WAResult> callback) {
        GoogleIab.getInstance().initialize(context, callback);
    }

    @Override
    public boolean isPayServiceAvailable(Context context) {
        return GoogleIab.getInstance().isGoogleIabUsable();
    }

    /**
     * Returns false because GoogleIab receives the purchase screen's result through the callback
     * it registers with WACallbackManager by request code.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Holds nothing itself: GoogleIab keeps the billing helper for the process and replaces it on
     * the next initialize.
     */
    @Override
    public void onDestroy() {
    }

    /** The store's details of the WA products, queried off the main thread; answered on it. */
    @Override
    public void queryInventory(final WACallback<WASkuResult> callback) {
        final ArrayList<String> skus = new ArrayList<>(PayManager.getInstance().getProducts().keySet());
        new Thread() {
            @Override
            public void run() {
                final WASkuResult result = GoogleIab.getInstance().queryInventoryBySku(skus);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getCode() == 200) {
                            callback.onSuccess(200, result.getMessage(), result);
                        } else {
                            callback.onError(result.getCode(), result.getMessage(), result, result.getException());
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void pay(Activity activity, String productId, String order, WACallback<WAPurchaseResult> callback) {
        GoogleIab.getInstance().pay(activity, productId, order, callback);
    }
}
