package com.wa.sdk.wa.pay;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASdkProduct;
import com.wa.sdk.wa.WaConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WA支付的商品与渠道：向WA支付服务（PayService）查询商品列表并缓存，查询进行中isProcessing为true。
 */
public final class PayManager {

    private static PayManager instance;

    private final Map<String, WASdkProduct> products = new LinkedHashMap<>();
    private boolean processing = false;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public synchronized boolean isProcessing() {
        return processing;
    }

    public synchronized WASdkProduct getProduct(String productId) {
        return products.get(productId);
    }

    public synchronized Map<String, WASdkProduct> getProducts() {
        return new LinkedHashMap<>(products);
    }

    /**
     * 查询商品及各商品可用的支付渠道，回调在主线程
     */
    public void loadProducts(final WACallback<WAResult> callback) {
        synchronized (this) {
            processing = true;
        }
        PayService.post("products", new LinkedHashMap<String, String>(), new WACallback<String>() {
            @Override
            public void onSuccess(int code, String message, String response) {
                Map<String, WASdkProduct> loaded = new LinkedHashMap<>();
                try {
                    JSONArray array = new JSONObject(response).optJSONArray("products");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        WASdkProduct product = new WASdkProduct();
                        product.setProductId(item.optString("productId"));
                        product.setGameCurrencyAmount(item.optInt("gameCurrencyAmount"));
                        JSONArray channels = item.optJSONArray("channels");
                        for (int j = 0; channels != null && j < channels.length(); j++) {
                            JSONObject c = channels.getJSONObject(j);
                            WASdkPayChannel channel = new WASdkPayChannel();
                            channel.setChannelName(c.optString("channelName"));
                            channel.setPayMethod(c.optInt("payMethod"));
                            channel.setLogoUrl(c.optString("logoUrl"));
                            product.addWaSdkPayChannel(channel);
                        }
                        loaded.put(product.getProductId(), product);
                    }
                } catch (JSONException e) {
                    LogUtil.e(WaConstants.TAG, "PayManager--" + LogUtil.getStackTrace(e));
                    onError(400, "Product list error", null, e);
                    return;
                }
                synchronized (PayManager.this) {
                    products.clear();
                    products.putAll(loaded);
                    processing = false;
                }
                if (callback != null) {
                    callback.onSuccess(200, "Load products success", new WAResult(200, "Load products success"));
                }
            }

            @Override
            public void onCancel() {
                onError(-100, "Cancelled", null, null);
            }

            @Override
            public void onError(int code, String message, String response, Throwable throwable) {
                synchronized (PayManager.this) {
                    processing = false;
                }
                if (callback != null) {
                    callback.onError(code, message, null, throwable);
                }
            }
        });
    }
}
