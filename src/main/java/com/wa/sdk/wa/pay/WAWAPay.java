package com.wa.sdk.wa.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkProduct;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.wa.pay.dialog.PayDialog;

/**
 * WA平台的支付模块（WINGA PAY）：商品与支付渠道来自WA支付服务（PayManager），
 * 支付时打开渠道选择对话框（PayDialog），由所选渠道的支付模块完成支付。
 */
public class WAWAPay extends WAIPay {

    @Override
    public void initialize(Context context, WACallback<WAResult> callback) {
        PayManager.getInstance().loadProducts(callback);
    }

    @Override
    public boolean isPayServiceAvailable(Context context) {
        return !PayManager.getInstance().getProducts().isEmpty();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onDestroy() {
        PayDialog.cancelPayDialog();
    }

    /**
     * 商品列表（SKU为商品ID，type为游戏币数量）；还没有查询过商品时先查询
     */
    @Override
    public void queryInventory(final WACallback<WASkuResult> callback) {
        if (!PayManager.getInstance().getProducts().isEmpty()) {
            answerInventory(callback);
            return;
        }
        PayManager.getInstance().loadProducts(new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult result) {
                answerInventory(callback);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(int code, String message, WAResult result, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, message, null, throwable);
                }
            }
        });
    }

    private void answerInventory(WACallback<WASkuResult> callback) {
        WASkuResult skuResult = new WASkuResult(200, "Query success!");
        for (WASdkProduct product : PayManager.getInstance().getProducts().values()) {
            WASkuDetails details = new WASkuDetails();
            details.setSku(product.getProductId());
            details.setType(String.valueOf(product.getGameCurrencyAmount()));
            skuResult.add(details);
        }
        if (callback != null) {
            callback.onSuccess(200, "Query success!", skuResult);
        }
    }

    @Override
    public void pay(Activity activity, String productId, String order, WACallback<WAPurchaseResult> callback) {
        PayDialog.showPayDialog(activity, productId, order, callback);
    }
}
