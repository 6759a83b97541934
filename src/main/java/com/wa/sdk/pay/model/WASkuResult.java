/*
 * Extends WAResult with the product details returned by an inventory query and an optional
 * exception.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Product information return oject.
 */
public class WASkuResult extends WAResult {

    /** Exception Information. */
    private Exception exception;
    /** Product List. */
    private List<WASkuDetails> skuList = new ArrayList<>();

    public WASkuResult() { }

    public WASkuResult(int code, String error) {
        super(code, error);
    }

    public void add(WASkuDetails details) {
        // A null entry is skipped, so this method never adds null.
        if (details != null) {
            skuList.add(details);
        }
    }

    public void addAll(Collection<WASkuDetails> lists) {
        // A null or empty collection is ignored. Null elements inside a non-null collection are
        // still added.
        if (lists != null && !lists.isEmpty()) {
            skuList.addAll(lists);
        }
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public List<WASkuDetails> getSkuList() {
        // Never null, since the list is created with the object; callers get the live list, not a
        // copy.
        return skuList;
    }

    @Override
    public String toString() {
        return "WASkuResult{" +
                "exception=" + exception +
                ", skuList=" + skuList +
                '}' + " " + super.toString();
    }
}
