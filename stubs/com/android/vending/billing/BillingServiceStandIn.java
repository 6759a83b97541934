package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service (not a library class): answers the billing
 * API v3 calls from memory. Nobody pays here: a purchase flow (getBuyIntent) answers
 * BILLING_UNAVAILABLE (3), and the user owns nothing, unless a test's own call to addPurchase says
 * otherwise; such a purchase carries no signature (there is no key here), so the app's IabHelper
 * refuses it. Products are known only once added with addProduct (the Play catalog is not reachable).
 * <p>
 * Bind it for the app as the service behind the intent action
 * "com.android.vending.billing.InAppBillingService.BIND" (package com.android.vending); under
 * Robolectric: shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
 * component, service).
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final Map<String, String> products = new LinkedHashMap<>();
    private final Map<String, String> purchases = new LinkedHashMap<>();

    /** Adds a product to the catalog (type "inapp"). */
    public synchronized void addProduct(String sku, String title, String price, long priceAmountMicros, String currencyCode) {
        try {
            products.put(sku, new JSONObject()
                    .put("productId", sku).put("type", "inapp").put("title", title)
                    .put("description", title).put("price", price)
                    .put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", currencyCode).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Only for tests: records that the user owns the product. */
    public synchronized void addPurchase(String packageName, String sku, String orderId) {
        try {
            purchases.put(sku, new JSONObject()
                    .put("orderId", orderId).put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", "standin-token-" + orderId).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null && "inapp".equals(type)) {
            for (String sku : skus) {
                if (products.containsKey(sku)) {
                    details.add(products.get(sku));
                }
            }
        }
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 3);
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (Map.Entry<String, String> purchase : purchases.entrySet()) {
                items.add(purchase.getKey());
                data.add(purchase.getValue());
                signatures.add("");
            }
        }
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String> purchase : purchases.entrySet()) {
            if (purchase.getValue().contains("\"" + purchaseToken + "\"")) {
                purchases.remove(purchase.getKey());
                return 0;
            }
        }
        return 8;
    }
}
