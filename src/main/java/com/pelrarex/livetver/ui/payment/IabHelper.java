package com.pelrarex.livetver.ui.payment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.github.snowdream.android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing helper (Play billing API v3): binds to the Play Store's billing service, checks
 * that in-app products are supported, queries product details and the products the user owns, and
 * starts a purchase and reads the result of its screen. Each purchase's signature is checked against
 * the app's licence key; a purchase that doesn't verify is refused.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    public static final String ITEM_TYPE_INAPP = "inapp";

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";

    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_PACKAGE = "com.android.vending";

    private static final String[] RESPONSE_DESC = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable"
            + "/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
    private static final String[] HELPER_DESC = ("0:OK/-1001:Remote exception during initialization"
            + "/-1002:Bad response received/-1003:Purchase signature verification failed"
            + "/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response"
            + "/-1007:Missing token/-1008:Unknown error").split("/");

    private final Context mContext;
    private final String mSignatureBase64;
    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);

        /** The billing service went away after setup. */
        void onServiceDisconnected();
    }

    public interface OnIabPurchaseFinishedListener {
        /** purchaseData is the store's purchase JSON, or null when nothing was bought. */
        void onIabPurchaseFinished(IabResult result, String purchaseData);
    }

    /**
     * @param base64PublicKey the app's licence key from the Play console (base64 X.509 RSA public
     *                        key), against which each purchase's signature is checked
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /**
     * Binds to the billing service and checks in-app billing support; the listener hears the
     * result once. If the service cannot be bound, the listener hears BILLING_UNAVAILABLE.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                String packageName = mContext.getPackageName();
                try {
                    int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    logDebug("In-app billing version 3 supported for " + packageName);
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                mService = null;
                listener.onServiceDisconnected();
            }
        };
        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(BILLING_PACKAGE);
        boolean bound = false;
        try {
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            logError("Binding billing service refused: " + e);
        }
        if (!bound) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        mSetupDone = false;
        if (mServiceConn != null) {
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                logError("Unbinding billing service failed: " + e);
            }
        }
        mDisposed = true;
        mServiceConn = null;
        mService = null;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    /**
     * Reads the result of the purchase screen. Returns false when the helper is not set up (the
     * result is not for it); otherwise logs the outcome and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mDisposed || !mSetupDone) {
            return false;
        }
        if (data == null) {
            logError("Null data in IAB activity result.");
            return true;
        }
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        IabResult result;
        if (resultCode == android.app.Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            logDebug("Purchase finished: " + purchaseData);
            result = verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE))
                    ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.")
                    : new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
        } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled - Response: " + getResponseDesc(responseCode));
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            logError("Purchase failed. Result code: " + resultCode + ". Response: " + getResponseDesc(responseCode));
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        if (mPurchaseListener != null) {
            OnIabPurchaseFinishedListener listener = mPurchaseListener;
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(result, result.isSuccess() ? purchaseData : null);
        }
        return true;
    }

    /**
     * Asks the billing service to buy the in-app product and opens the store's purchase screen
     * (its result comes to handleActivityResult with requestCode). A refusal of the service is
     * heard by the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        if (!mSetupDone || mService == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logError("Unable to buy item, Error response: " + getResponseDesc(response));
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (android.content.IntentSender.SendIntentException e) {
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Queries the products the user owns and, if querySkuDetails, the details of moreSkus. Blocks
     * on the billing service: call it off the main thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        checkNotDisposed();
        if (!mSetupDone || mService == null) {
            throw new IabException(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up.");
        }
        try {
            Inventory inv = new Inventory();
            int r = queryPurchases(inv);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            if (querySkuDetails) {
                r = querySkuDetails(inv, moreSkus);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying prices of items).");
                }
            }
            return inv;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (purchaseDataList == null || signatureList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                if (!verifyPurchase(purchaseData, signatureList.get(i))) {
                    return IABHELPER_VERIFICATION_FAILED;
                }
                inv.addPurchase(new JSONObject(purchaseData).optString("productId"), purchaseData);
            }
            continueToken = ownedItems.getString(RESPONSE_INAPP_CONTINUATION_TOKEN);
        } while (continueToken != null && continueToken.length() > 0);
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        ArrayList<String> skuList = new ArrayList<>();
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        if (skuList.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
        Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
        if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
            int response = getResponseCodeFromBundle(skuDetails);
            return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
        }
        for (String json : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
            inv.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** Whether signature (base64) is the licence key's SHA1withRSA signature of purchaseData; false for an unusable key. */
    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            if (signature != null && sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return true;
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logError("Purchase signature check: " + e);
        }
        logError("Purchase signature verification failed: " + purchaseData);
        return false;
    }

    /** A text naming a billing or helper response code. */
    public static String getResponseDesc(int code) {
        for (String desc : code < IABHELPER_ERROR_BASE || code == 0 ? HELPER_DESC : RESPONSE_DESC) {
            if (desc.startsWith(code + ":")) {
                return desc;
            }
        }
        return code + ":Unknown";
    }

    private int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    private int getResponseCodeFromIntent(Intent i) {
        Bundle extras = i.getExtras();
        return extras == null ? BILLING_RESPONSE_RESULT_OK : getResponseCodeFromBundle(extras);
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.a(mDebugTag, msg);
        }
    }

    private void logError(String msg) {
        Log.b(mDebugTag, "In-app billing error: " + msg);
    }
}
