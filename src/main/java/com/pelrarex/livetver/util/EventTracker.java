package com.pelrarex.livetver.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.github.snowdream.android.util.Log;

/**
 * Reports user actions. Plain ids go through EventTracker2 (registered ids only); the purchase,
 * currency, task and level reports go to the statistics service with their values in the label.
 */
public class EventTracker {
    private static final String TAG = EventTracker.class.getSimpleName();

    public static final String EVENT_INIT_PURCHASE = "init_purchase";
    public static final String EVENT_INIT_PAYMENT = "init_payment";
    public static final String EVENT_BUY_CLICK = "buy_click";
    public static final String EVENT_PURCHASE = "purchase";
    public static final String EVENT_GOODS_PURCHASE = "goods_purchase";
    public static final String EVENT_CURRENCY_CHANGE = "currency_change";
    public static final String EVENT_GOLD_UPDATE = "gold_update";
    public static final String EVENT_TASK_UPDATE = "task_update";
    public static final String EVENT_LEVEL_ACHIEVED = "level_achieved";

    public static void trackEvent(Context context, String key) {
        EventTracker2.trackEvent(context, key);
    }

    public static void onEvent(Context context, String key) {
        EventTracker2.trackEvent(context, key);
    }

    private static void report(Context context, String event, String label) {
        Log.e(TAG, event + ": " + label);
        StatService.onEvent(context.getApplicationContext(), event, label);
    }

    public static void trackInitPurchase(Context context) {
        report(context, EVENT_INIT_PURCHASE, EVENT_INIT_PURCHASE);
    }

    public static void trackInitPayment(Context context) {
        report(context, EVENT_INIT_PAYMENT, EVENT_INIT_PAYMENT);
    }

    public static void trackBuyClick(Context context) {
        report(context, EVENT_BUY_CLICK, EVENT_BUY_CLICK);
    }

    public static void trackLevelAchieved(Context context, Integer level) {
        report(context, EVENT_LEVEL_ACHIEVED, "level=" + level);
    }

    /** A milestone given by its event label (e.g. unbinding the phone). */
    public static void trackLevelAchieved(Context context, String label) {
        report(context, EVENT_LEVEL_ACHIEVED, label);
    }

    public static void trackPurchase(Context context, Object goodsId, String goodsName, Object items,
                                     Integer wealthLevel, Object amount) {
        report(context, EVENT_PURCHASE, "goodsId=" + goodsId + ",name=" + goodsName + ",items=" + items
                + ",wealthLevel=" + wealthLevel + ",amount=" + amount);
    }

    public static void trackGoodsPurchase(Context context, Object goodsId, String goodsName, Object items,
                                          Integer wealthLevel, Object amount) {
        report(context, EVENT_GOODS_PURCHASE, "goodsId=" + goodsId + ",name=" + goodsName + ",items=" + items
                + ",wealthLevel=" + wealthLevel + ",amount=" + amount);
    }

    /** A change of the coin balance: what for, how many times, by how much, and the new balance. */
    public static void trackCurrencyChange(Context context, String source, int count, Object change, Object balance) {
        report(context, EVENT_CURRENCY_CHANGE, "source=" + source + ",count=" + count + ",change=" + change
                + ",balance=" + balance);
    }

    public static void trackGoldUpdate(Context context, String source, int count, Object change, Object balance) {
        report(context, EVENT_GOLD_UPDATE, "source=" + source + ",count=" + count + ",change=" + change
                + ",balance=" + balance);
    }

    public static void trackTaskUpdate(Context context, String taskId, String title, Object taskType, int state) {
        report(context, EVENT_TASK_UPDATE, "taskId=" + taskId + ",title=" + title + ",type=" + taskType
                + ",state=" + state);
    }
}
