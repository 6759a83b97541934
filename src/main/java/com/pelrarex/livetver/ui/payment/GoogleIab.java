/*
 * Singleton wrapper over IabHelper that sets up Google Play billing, queries product details and
 * runs purchases, turning results into the WA SDK's callback and result types. initialize must run
 * first: it builds the helper, and when the asynchronous setup finishes it sets mGoogleIabUsable.
 * pay needs both a helper and the usable flag, while queryInventoryBySku needs only the helper.
 * Purchase screens report back through the activity-result callback registered once in the
 * constructor, which forwards to whichever helper is current.
 */
package com.pelrarex.livetver.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAICallbackManager;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;

import java.util.List;

public class GoogleIab {
    private static final String TAG = GoogleIab.class.getSimpleName();
    /**
     * Request code for the purchase flow, taken from the SDK's offset table. The same value is
     * used both to launch the flow and to match the returned result.
     */
    private static final int RC_OPEN_PAY_FLOW = WACallbackManagerImpl.RequestCodeOffset.GoogleIabBilling.toRequestCode();

    private static GoogleIab mInstance;

    private Context mAppContext;
    private IabHelper mHelper;
    /**
     * False from initialize until setup reports success. It is set back to false on a setup
     * failure or a service disconnect.
     */
    private boolean mGoogleIabUsable = false;

    private GoogleIab() {
        WAICallbackManager iWACallbackManager = WAICallbackManager.Factory.create();
        ((WACallbackManagerImpl)iWACallbackManager).registerCallback(RC_OPEN_PAY_FLOW, new WACallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // Returns false, meaning not handled, when no helper exists yet; otherwise the
                // helper decides whether the result belongs to its pending purchase.
                return mHelper != null && mHelper.handleActivityResult(RC_OPEN_PAY_FLOW, resultCode, data);
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls create the instance, and register the callback,
     * only once.
     */
    public static synchronized GoogleIab getInstance() {
        if (mInstance == null)
            mInstance = new GoogleIab();
        return mInstance;
    }

    public void initialize(Context appContext, final WACallback<WAResult> callback) {
        // Re-initializing disposes a live helper before replacing it, so only one helper is active
        // at a time. A helper that is already disposed is simply replaced.
        if (mHelper != null && !mHelper.isDisposed()) {
            mHelper.dispose();
            mHelper = null;
        }
        // The public key is read from the string resource google_base64EncodedPublicKey of the
        // given context. Debug logging follows the SDK's debug mode.
        mHelper = new IabHelper(appContext, appContext.getString(R.string.google_base64EncodedPublicKey));
        mHelper.enableDebugLogging(WASdkProperties.getInstance().isDebugMode(), TAG);
        mGoogleIabUsable = false;
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                mGoogleIabUsable = result.isSuccess();
                if (callback != null) {
                    if (mGoogleIabUsable) {
                        callback.onSuccess(200, "Google billing initialized success", null);
                    } else {
                        // Failures default to 400, and a response code absent from the switch
                        // keeps it. The result's message goes to onError in every case.
                        int code = 400;
                        // Map the billing response code to an SDK error code
                        switch (result.getResponse()) {
                            case 1:
                                code = -100;
                                break;
                            case 3:
                                code = -502;
                                break;
                            case 4:
                                code = -503;
                                break;
                            case 5:
                                code = -504;
                                break;
                            case 7:
                                code = -505;
                                break;
                            case 8:
                                code = -506;
                                break;
                        }
                        callback.onError(code, result.getMessage(), null, null);
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {
                mGoogleIabUsable = false;
                if (callback != null) {
                    // A disconnect clears the usable flag and reports -501 with a fixed message to
                    // the initialize callback, even if setup had succeeded earlier.
                    callback.onError(-501, "No google public key found in string.xml named 'google_base64EncodedPublicKey'", null, null);
                }
            }
        });
    }


    public boolean isGoogleIabUsable() {
        return mGoogleIabUsable;
    }

    /**
     * Returns 400 when initialize has not created a helper, and 200 with no details for a null or
     * empty list. It does not check mGoogleIabUsable.
     */
    public WASkuResult queryInventoryBySku(List<String> skuList) {
        WASkuResult skuResult = new WASkuResult();

        if (mHelper == null) {
            skuResult.setCode(400);
            skuResult.setMessage("Google Iab not setup!");
            return skuResult;
        }
        if (skuList == null || skuList.isEmpty()) {
            skuResult.setCode(200);
            skuResult.setMessage("Query success!");
            return skuResult;
        }

        Inventory inventory = null;

        // Query the products in batches of 20.
        for (int i = 0, end; i < skuList.size(); i += 20) {
            // end is capped at the list size. For 45 SKUs the batches are [0,20), [20,40) and
            // [40,45).
            end = i + 20 > skuList.size() ? skuList.size() : i + 20;
            List<String> skuListQueryPart = skuList.subList(i, end);

            try {
                inventory = mHelper.queryInventory(true, skuListQueryPart);
            } catch (IabException e) {
                // A failure in any batch returns -205 at once. Details added by earlier batches
                // stay in the result.
                skuResult.setCode(-205);
                skuResult.setMessage("Query inventory failed: IabException--" + e.getMessage());
                skuResult.setException(e);
                e.printStackTrace();
                Log.b(TAG, "WAGoogleIab--Query product list, IabException:" + e.getMessage());
                return skuResult;
            }

            skuResult.setCode(200);
            skuResult.setMessage("Query success!");

            // Only the current batch's SKUs are looked up, and SKUs without details in the
            // inventory are skipped, so the result can hold fewer entries than were requested.
            if (inventory != null) {
                for (String sku : skuListQueryPart) {
                    SkuDetails mSkuDetails = inventory.getSkuDetails(sku);
                    if (mSkuDetails != null) {
                        WASkuDetails waSkuDetails = new WASkuDetails();
                        waSkuDetails.setItemType(mSkuDetails.getItemType());
                        waSkuDetails.setSku(mSkuDetails.getSku());
                        waSkuDetails.setType(mSkuDetails.getType());
                        waSkuDetails.setPrice(mSkuDetails.getPrice());
                        waSkuDetails.setTitle(mSkuDetails.getTitle());
                        waSkuDetails.setDescription(mSkuDetails.getDescription());
                        waSkuDetails.setJson(mSkuDetails.getJson());
                        waSkuDetails.setPriceAmountMicros(String.valueOf(mSkuDetails.getPriceAmountMicros()));
                        waSkuDetails.setPriceCurrencyCode(mSkuDetails.getPriceCurrencyCode());
                        skuResult.add(waSkuDetails);
                    }
                }
            }
        }

        return skuResult;
    }

    /**
     * Buys the product through Google Play; the callback hears the purchase, a cancel, or the
     * store's refusal (400 when billing is not set up).
     */
    public void pay(Activity activity, final String sku, String payload, final WACallback<WAPurchaseResult> callback) {
        if (mHelper == null || !mGoogleIabUsable) {
            callback.onError(400, "Google Iab not setup!", null, null);
            return;
        }
        mHelper.launchPurchaseFlow(activity, sku, RC_OPEN_PAY_FLOW, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, String purchaseData) {
                if (result.isSuccess()) {
                    WAPurchaseResult purchase = new WAPurchaseResult();
                    // The platform is fixed to "GOOGLE" and the SKU comes from the caller.
                    // purchaseData is passed on unchanged as the original JSON.
                    purchase.setPlatform("GOOGLE");
                    purchase.setSku(sku);
                    purchase.setOriginalJson(purchaseData);
                    callback.onSuccess(200, result.getMessage(), purchase);
                } else if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED
                        || result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                    callback.onCancel();
                } else {
                    callback.onError(result.getResponse(), result.getMessage(), null, null);
                }
            }
        }, payload);
    }
}
