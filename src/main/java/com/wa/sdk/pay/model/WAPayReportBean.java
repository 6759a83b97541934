/*
 * Holds the data of one payment event for reporting and converts it to and from a flat JSON
 * object. Both toJSON and fromJSON get the fields as a name-to-value map from
 * BeanRefUtil.getFieldValueMap, so the JSON property names are the keys of that map. The platform,
 * platform order ID, pay token and order ID strings start empty rather than null. purchaseTime
 * starts at the moment the bean is built, and duration starts at zero. Extra values live in a
 * separate map, reached through putExtra and getExtra, and any Map-typed value is left out of the
 * JSON.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.utils.BeanRefUtil;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment model object of the payment event for reporting.
 */
public final class WAPayReportBean {

    /** App platform. */
    private String platform = "";
    /** The order ID given by the payment platform. */
    private String platformOrderId = "";
    /** The token value that the user receives after a successful payment. */
    private String platformPayToken = "";
    /** User ID. */
    private String userId;
    /** User's Game ID. */
    private String gameUserId;
    /** Game Server ID. */
    private String serverId;
    /** Price amount in micros. */
    private long priceAmountMicros;
    /** Channel payment currency type, according to ISO 4217 standards. */
    private String defaultCurrency;
    /** Channel payment currency amount in micros. */
    private long defaultAmountMicros;
    /** The user's order ID. */
    private String orderId = "";
    /** Initiate the order time stamp of the current order. */
    private long purchaseTime = System.currentTimeMillis();
    /** Order effective time, ms. */
    private long duration = 0;
    /** Order Status. */
    private int orderStatus;
    /** Game Currency amount. */
    private long virtualCoinAmount;
    /** Virtual Currency. */
    private String virtualCurrency;

    /** Contains property additional information. */
    private Map<String, Object> mExtras;

    public WAPayReportBean() {
        // Both constructors create the extras map, so putExtra has somewhere to store values from
        // the start.
        mExtras = new HashMap<>();
    }

    /**
     * Fills the fields a report most needs in one call. platformOrderId, platformPayToken,
     * gameUserId, defaultCurrency, purchaseTime and duration keep their defaults and can be set
     * afterwards. Watch the argument order: defaultAmountMicros comes before priceAmountMicros,
     * and orderStatus comes last.
     */
    public WAPayReportBean(String platform, String userId, String serverId, String orderId
            , long defaultAmountMicros, long priceAmountMicros, long virtualCoinAmount, String virtualCurrency, int orderStatus) {
        // A null platform argument replaces the empty-string default with null.
        this.platform = platform;
        this.userId = userId;
        this.serverId = serverId;
        this.orderId = orderId;
        // Both amounts are in micros, so a price of 4.99 is passed as 4990000.
        this.defaultAmountMicros = defaultAmountMicros;
        this.priceAmountMicros = priceAmountMicros;
        this.orderStatus = orderStatus;
        this.virtualCoinAmount = virtualCoinAmount;
        this.virtualCurrency = virtualCurrency;
        mExtras = new HashMap<>();
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public String getPlatformPayToken() {
        return platformPayToken;
    }

    public void setPlatformPayToken(String platformPayToken) {
        this.platformPayToken = platformPayToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * The default comes from System.currentTimeMillis at construction, so this value is epoch
     * milliseconds.
     */
    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getDefaultAmountMicros() {
        return defaultAmountMicros;
    }

    public void setDefaultAmountMicros(long defaultAmountMicros) {
        this.defaultAmountMicros = defaultAmountMicros;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /**
     * Duration is in milliseconds, so a seven-day window is 7 * 24 * 60 * 60 * 1000 = 604800000.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getVirtualCoinAmount() {
        return virtualCoinAmount;
    }

    public void setVirtualCoinAmount(long virtualCoinAmount) {
        this.virtualCoinAmount = virtualCoinAmount;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public void putExtra(final String key, final Object value) {
        // Silently ignores a key that StringUtil.isEmpty rejects, a null value or a missing map,
        // so null can never be stored. A repeated key replaces the earlier value.
        if (!StringUtil.isEmpty(key) && (value != null) && mExtras != null) {
            mExtras.put(key, value);
        }
    }

    public Object getExtra(final String key) {
        // Returns null for a rejected key, a missing map or a key that was never put.
        return (!StringUtil.isEmpty(key) && mExtras != null) && mExtras.containsKey(key) ? mExtras.get(key) : null;
    }

    /**
     * Field reflection into JSON string.
     */
    public String toJSON() {
        // Reflection supplies the bean's fields by name, and each name becomes a JSON property.
        Map<String, Object> obj = BeanRefUtil.getFieldValueMap(this);
        JSONObject json = new JSONObject();
        for (String key : obj.keySet()) {
            try {
                Object value = obj.get(key);
                // Map values are left out of the output, so fromJSON can never restore them.
                if (value instanceof Map) {
                    continue;
                }
                json.put(key, value);
            } catch (JSONException e) {
                LogUtil.e("WA_INTERFACE_3.6.0", "Error to add field " + key + " to JSON string: " + LogUtil.getStackTrace(e));
            }
        }
        return json.toString();
    }

    /**
     * Parse from JSON string to the object.
     *
     * @param json JSON string
     * @return parsed object from JSON string
     */
    public static WAPayReportBean fromJSON(final String json) {
        // The field map of a fresh bean supplies both the set of recognised keys and their default
        // values. JSON properties that match no field are ignored.
        WAPayReportBean response = new WAPayReportBean();
        Map<String, Object> fields = BeanRefUtil.getFieldValueMap(response);
        Set<String> keys = fields.keySet();
        try {
            // Malformed JSON throws here before any field is written, so the bean comes back with
            // every default.
            JSONObject jsonObj = new JSONObject(json);
            for (String key : keys) {
                // Only keys present in the JSON are overwritten; absent fields keep their defaults.
                if (jsonObj.has(key)) {
                    // The raw value from opt is stored as is; turning it into the field's declared
                    // type is left to BeanRefUtil.setFieldValues.
                    fields.put(key, jsonObj.opt(key));
                }
            }
            BeanRefUtil.setFieldValues(response, fields);
        } catch (JSONException e) {
            // The error is only logged. Callers still receive a bean rather than null, and cannot
            // tell a parse failure from input that set nothing.
            LogUtil.e("WA_INTERFACE_3.6.0", "Parse from json error,JSON string: " + json + "\n" + LogUtil.getStackTrace(e));
        }
        return response;
    }

    @Override
    public String toString() {
        // Prints the extras map as well, which toJSON leaves out.
        return "WAPayReportBean{" +
                "platform='" + platform + '\'' +
                ", platformOrderId='" + platformOrderId + '\'' +
                ", platformPayToken='" + platformPayToken + '\'' +
                ", userId='" + userId + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", defaultAmountMicros=" + defaultAmountMicros +
                ", defaultCurrency='" + defaultCurrency + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", orderId='" + orderId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", duration=" + duration +
                ", orderStatus=" + orderStatus +
                ", virtualCoinAmount=" + virtualCoinAmount +
                ", virtualCurrency='" + virtualCurrency + '\'' +
                ", mExtras=" + mExtras +
                '}';
    }
}
