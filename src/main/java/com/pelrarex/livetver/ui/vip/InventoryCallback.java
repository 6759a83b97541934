/*
 * Turns the pay SDK's SKU query result into the coin packages shown on the recharge tab. Error and
 * cancel only stop the tab's loading spinner and log. Success starts a thread that re-queries the
 * Google billing inventory for the returned SKU ids, keeps the SKUs that match configured
 * products, and prices each package against the cheapest one. It refills the activity's shared
 * coinInfos list while holding that list's lock, then signals the activity's handler with message
 * 0 so the list reaches the fragment on the main thread.
 */
package com.pelrarex.livetver.ui.vip;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.QueryInventoryEvent;
import com.pelrarex.livetver.model.CoinInfo;
import com.pelrarex.livetver.network.http.json.ProductItem;
import com.pelrarex.livetver.ui.payment.GoogleIab;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class InventoryCallback implements WACallback<WASkuResult> {

    /**
     * Owning activity. Its viewPager, coinInfos, handler, rechargeFragment and tag are read and
     * written directly, including from the worker thread.
     */
    final MallActivity activity;

    InventoryCallback(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int i, String s, WASkuResult skuResult, Throwable throwable) {
        // Each of onError, onSuccess and onCancel stops the spinner first, so the tab stops
        // waiting whatever the query's outcome.
        if (activity.rechargeFragment != null) {
            activity.rechargeFragment.stopLoading();
        }
        Log.e(activity.tag, "queryInventoryListener-onError,waSkuResult:" + skuResult);
        if (s != null) {
            Log.e(activity.tag, "queryInventoryListener-onError,s:" + s);
        }
    }

    @Override
    public void onSuccess(int i, String s, final WASkuResult skuResult) {
        if (activity.rechargeFragment != null) {
            activity.rechargeFragment.stopLoading();
        }

        Log.e(activity.tag, "queryInventoryListener-onSuccess,waSkuResult:" + skuResult);

        // 在后台线程查询库存并计算显示的T豆数量和价格
        new Thread() {
            @Override
            public void run() {
                // onCreateView and onResume both load: one rebuild of the shared list at a time.
                synchronized (activity.coinInfos) {
                    // A null viewPager means the activity's views are not built yet; then nothing
                    // is rebuilt and no message is sent.
                    if (null != activity.viewPager) {
                        List<String> skuList = new ArrayList<>();
                        List<WASkuDetails> list = skuResult.getSkuList();
                        for (WASkuDetails skuDetails : list) {
                            skuList.add(skuDetails.getSku());
                        }
                        // Synchronous call that returns the inventory directly, which is why this
                        // work runs on its own thread. Only this result's SKU list is used below,
                        // not the original result's.
                        WASkuResult newWASKuResult = GoogleIab.getInstance().queryInventoryBySku(skuList);
                        Log.e(activity.tag, "queryInventoryBySku-newWASKuResult:" + newWASKuResult);
                        // A non-200 code only posts QueryInventoryEvent; processing continues with
                        // whatever SKU list this result holds.
                        if (newWASKuResult.getCode() != 200) {
                            EventBus.getDefault().post(new QueryInventoryEvent());
                        }
                        // Cleared before rebuilding, so an empty or unmatched result leaves the
                        // list empty, and the handler then keeps the fragment's current list.
                        activity.coinInfos.clear();
                        List<WASkuDetails> skus = newWASKuResult.getSkuList();
                        // Both lists are sorted ascending because the loop below pairs
                        // validSkus.get(i) with productItems.get(i) by position, and index 0 of
                        // each serves as the base rate.
                        sortSkusByPrice(skus);
                        List<ProductItem> productItems = YayaApplication.getInstance().getProducts();
                        sortProductsByCoins(productItems);
                        List<WASkuDetails> validSkus = new ArrayList<>();
                        if (skus != null && skus.size() > 0) {
                            for (WASkuDetails sku : skus) {
                                //没有商品配置时只保留第一个sku
                                if (productItems.size() == 0) {
                                    if (validSkus.size() < 1) {
                                        validSkus.add(sku);
                                    }
                                } else {
                                    for (ProductItem productItem : productItems) {
                                        // Matching is case-insensitive. A SKU matching two
                                        // products is added twice, and a SKU with no matching
                                        // product is dropped.
                                        if (productItem != null && sku.getSku().equalsIgnoreCase(productItem.getProductId())) {
                                            validSkus.add(sku);
                                        }
                                    }
                                }
                            }
                        }
                        final WASkuDetails first = firstSku(validSkus);
                        // Needs both a matched SKU and at least one product. With no products
                        // configured, the single SKU kept above is not turned into a package.
                        if (first != null && productItems.size() > 0) {
                            int initCoinCount = productItems.get(0).getCoinCount();
                            float initPrice = getPrice(first);
                            if (validSkus != null && validSkus.size() > 0) {
                                //修改界面显示的价格数据
                                for (int i = 0; i < validSkus.size(); i++) {
                                    WASkuDetails wa = validSkus.get(i);
                                    int offRatio = productItems.get(i).getDiscount();
                                    float currentPrice = getPrice(wa);
                                    // Coins scale with price at the base rate, then the discount
                                    // is added as a percentage and the result is truncated. For
                                    // example, with a base of 100 coins at 0.99, a 4.99 SKU with
                                    // discount 10 gives 100/0.99*4.99 ≈ 504.04, then times 110/100
                                    // ≈ 554.4, so 554 coins.
                                    int coinsNum = ((int) (initCoinCount / initPrice * currentPrice * (100 + offRatio) / 100));
                                    wa.setTitle(coinsNum + " coins");
                                    CoinInfo c = new CoinInfo();
                                    c.setActMoneyValue(currentPrice + "");
                                    c.setWASkuDetails(wa);
                                    c.setSelected(false);
                                    c.setCoinsNum(coinsNum);
                                    c.setOffRatio(offRatio);
                                    //原始价格：基准的售价/基准可获取T豆的数量  *  当前类型的T豆数量
                                    BigDecimal bigDecimal = new BigDecimal(initPrice / initCoinCount * coinsNum);
                                    c.setMaxMoneyValue(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "");
                                    activity.coinInfos.add(c);
                                }
                            }
                        }
                        // Sent even when nothing was added; the handler ignores an empty list.
                        activity.handler.sendEmptyMessage(0);
                    }
                }
            }
        }.start();
    }

    /**
     * Converts micro-units to currency units, rounded half up to two decimals: 4990000 becomes
     * 4.99 and 1234567 becomes 1.23.
     */
    private float getPrice(WASkuDetails wa) {
        BigDecimal divisor = new BigDecimal(1000000);
        BigDecimal currentPriceB = new BigDecimal(wa.getPriceAmountMicros());
        return currentPriceB.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void onCancel() {
        if (activity.rechargeFragment != null) {
            activity.rechargeFragment.stopLoading();
        }
        Log.e(activity.tag, "queryInventoryListener-onCancel");
    }

    /**
     * Returns null for a null or empty list, which makes the caller skip the pricing block.
     */
    private WASkuDetails firstSku(List<WASkuDetails> all) {
        if (all == null || all.size() <= 0)
            return null;
        else
            return all.get(0);
    }

    /**
     * 按价格从低到高排序
     */
    final void sortSkusByPrice(List<WASkuDetails> all) {
        // Raw Comparator that delegates to a typed helper. Equal prices compare as 0, and because
        // Collections.sort is stable, such SKUs keep their incoming order.
        Collections.sort(all, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareSkus((WASkuDetails) lhs, (WASkuDetails) rhs);
            }

            public int compareSkus(WASkuDetails lhs, WASkuDetails rhs) {
                float li = getPrice(lhs);
                float ri = getPrice(rhs);
                return (li > ri) ? 1 : ((li == ri) ? 0 : -1);
            }
        });
    }

    final void sortProductsByCoins(List<ProductItem> products) {
        // Coin counts are compared as floats. Ascending order puts the smallest package first, and
        // it becomes the base for the coin and price calculation.
        Collections.sort(products, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareCoinCounts((ProductItem) lhs, (ProductItem) rhs);
            }

            public int compareCoinCounts(ProductItem lhs, ProductItem rhs) {
                float li = lhs.getCoinCount();
                float ri = rhs.getCoinCount();
                return (li > ri) ? 1 : ((li == ri) ? 0 : -1);
            }
        });
    }
}
