package com.pelrarex.livetver.ui.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * What a billing query found: product details and the purchases the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    /** Purchase data (JSON) of owned products, by SKU. */
    private final Map<String, String> mPurchaseMap = new HashMap<>();

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    /** Whether the user owns (has paid for and not yet consumed) the product. */
    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    /** The purchase data (JSON) of an owned product, or null. */
    public String getPurchaseData(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(String sku, String purchaseData) {
        mPurchaseMap.put(sku, purchaseData);
    }
}
