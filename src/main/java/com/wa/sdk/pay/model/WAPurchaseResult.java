/*
 * Carries the outcome of one purchase: the code and message inherited from WAResult, plus order,
 * product, signature, pricing and virtual-currency details. It implements Parcelable so Android
 * can flatten it into a Parcel and rebuild it. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, and CREATOR is the entry point the platform uses to
 * rebuild an instance. Money is held as long micros beside an ISO 4217 currency code, once for the
 * current channel and once for the default channel.
 */
package com.wa.sdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.wa.sdk.common.model.WAResult;

/**
 * Payment result return oject.
 */
public class WAPurchaseResult extends WAResult implements Parcelable {

    /** Item Type. */
    private String mItemType;
    /** Order ID. */
    private String mOrderId;
    /** Application package name. */
    private String mPackageName;
    /** The product ID of the message. */
    private String mSku;
    /** Order timestamp. */
    private long mPurchaseTime;
    /** Order Status. */
    private int mPurchaseState;
    /** Generally CP transparent field. */
    private String mDeveloperPayload;
    /** The unique ID of the order, also called the order token. */
    private String mToken;
    /** The original JSON of the native payment message. */
    private String mOriginalJson;
    /** Signature of the native payment message. */
    private String mSignature;
    // ---- Current payment channel payment information start ----
    /** The fixed 1 million multiple of the currency. */
    private long mPriceAmountMicros;
    /** Currency type according to ISO 4217 standards. */
    private String mPriceCurrencyCode;
    // ---- Current payment channel payment information end ----
    // ---- Default payment channel payment information start ----
    /** Channel payment currency amount in micros. */
    private long mDefaultAmountMicro;
    /** Channel payment currency type, according to ISO 4217 standards. */
    private String mDefaultCurrency;
    // ---- Default payment channel payment information end ----
    private long mVirtualCoinAmount;
    private String mVirtualCurrency;
    /**
     * The platform, WA product ID and extra info are written to and read from the parcel but do
     * not appear in toString.
     */
    private String mPlatform;
    private String mWAProductId;
    private String mExtInfo;

    public String getWAProductId() {
        return mWAProductId;
    }

    public void setWAProductId(String mWAProductId) {
        this.mWAProductId = mWAProductId;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public void setExtInfo(String mExtInfo) {
        this.mExtInfo = mExtInfo;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods. Otherwise every later value shifts, and each read lands in the
     * wrong field or with the wrong type.
     */
    protected WAPurchaseResult(Parcel in) {
        // The inherited code and message come first and are set through WAResult's setters,
        // because this class keeps no copy of them.
        this.setCode(in.readInt());
        this.setMessage(in.readString());
        mItemType = in.readString();
        mOrderId = in.readString();
        mPackageName = in.readString();
        mSku = in.readString();
        mPurchaseTime = in.readLong();
        mPurchaseState = in.readInt();
        mDeveloperPayload = in.readString();
        mToken = in.readString();
        mOriginalJson = in.readString();
        mSignature = in.readString();
        // The currency code is read before the price amount, matching the write order, even though
        // the fields are declared the other way round.
        mPriceCurrencyCode = in.readString();
        mPriceAmountMicros = in.readLong();
        mDefaultCurrency = in.readString();
        mDefaultAmountMicro = in.readLong();
        // The virtual-currency pair and the last three strings follow the default-channel values,
        // again mirroring writeToParcel.
        mVirtualCoinAmount = in.readLong();
        mVirtualCurrency = in.readString();
        mPlatform = in.readString();
        mWAProductId = in.readString();
        mExtInfo = in.readString();
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    /**
     * Leaves every purchase field at its Java default: strings null, numbers zero.
     */
    public WAPurchaseResult() { }

    /**
     * Sets only the code and message through WAResult; every purchase field stays at its default.
     */
    public WAPurchaseResult(int code, String msg) {
        super(code, msg);
    }

    public String getItemType() {
        return mItemType;
    }

    public void setItemType(String mItemType) {
        this.mItemType = mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String mSku) {
        this.mSku = mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public void setPurchaseTime(long mPurchaseTime) {
        this.mPurchaseTime = mPurchaseTime;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public void setPurchaseState(int mPurchaseState) {
        this.mPurchaseState = mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setDeveloperPayload(String mDeveloperPayload) {
        this.mDeveloperPayload = mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public void setOriginalJson(String mOriginalJson) {
        this.mOriginalJson = mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public void setPriceCurrencyCode(String mPriceCurrencyCode) {
        this.mPriceCurrencyCode = mPriceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public void setPriceAmountMicros(long mPriceAmountMicros) {
        this.mPriceAmountMicros = mPriceAmountMicros;
    }

    public String getDefaultCurrency() {
        return mDefaultCurrency;
    }

    public void setDefaultCurrency(String mDefaultCurrency) {
        this.mDefaultCurrency = mDefaultCurrency;
    }

    public long getDefaultAmountMicro() {
        return mDefaultAmountMicro;
    }

    public void setDefaultAmountMicro(long mDefaultAmountMicro) {
        this.mDefaultAmountMicro = mDefaultAmountMicro;
    }

    public long getVirtualCoinAmount() {
        return mVirtualCoinAmount;
    }

    public void setVirtualCoinAmount(long mVirtualCoinAmount) {
        this.mVirtualCoinAmount = mVirtualCoinAmount;
    }

    public String getVirtualCurrency() {
        return mVirtualCurrency;
    }

    public void setVirtualCurrency(String mVirtualCurrency) {
        this.mVirtualCurrency = mVirtualCurrency;
    }

    @Override
    public String toString() {
        // WAResult's own toString is appended after the purchase fields, so code and message
        // appear at the end.
        return "WAPurchaseResult{" +
                "mItemType='" + mItemType + '\'' +
                ", mOrderId='" + mOrderId + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mSku='" + mSku + '\'' +
                ", mPurchaseTime=" + mPurchaseTime +
                ", mPurchaseState=" + mPurchaseState +
                ", mDeveloperPayload='" + mDeveloperPayload + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mOriginalJson='" + mOriginalJson + '\'' +
                ", mSignature='" + mSignature + '\'' +
                ", mPriceCurrencyCode='" + mPriceCurrencyCode + '\'' +
                ", mPriceAmountMicros='" + mPriceAmountMicros + '\'' +
                ", mDefaultCurrency='" + mDefaultCurrency + '\'' +
                ", mDefaultAmountMicro=" + mDefaultAmountMicro +
                ", mVirtualCoinAmount=" + mVirtualCoinAmount +
                ", mVirtualCurrency='" + mVirtualCurrency + '\'' +
                '}' + " " + super.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the layout that the Parcel constructor reads back; both sides
        // must change together.
        dest.writeInt(this.getCode());
        dest.writeString(this.getMessage());
        // Null strings are allowed: writeString records the null and readString returns it, so
        // unset fields survive the round trip.
        dest.writeString(mItemType);
        dest.writeString(mOrderId);
        dest.writeString(mPackageName);
        dest.writeString(mSku);
        dest.writeLong(mPurchaseTime);
        dest.writeInt(mPurchaseState);
        dest.writeString(mDeveloperPayload);
        dest.writeString(mToken);
        dest.writeString(mOriginalJson);
        dest.writeString(mSignature);
        dest.writeString(mPriceCurrencyCode);
        // Each long is written where the reader calls readLong. Swapping a writeLong with a
        // neighbouring writeString would make the reader take string data as a number.
        dest.writeLong(mPriceAmountMicros);
        dest.writeString(mDefaultCurrency);
        dest.writeLong(mDefaultAmountMicro);
        dest.writeLong(mVirtualCoinAmount);
        dest.writeString(mVirtualCurrency);
        dest.writeString(mPlatform);
        dest.writeString(mWAProductId);
        dest.writeString(mExtInfo);
    }

    /**
     * Android looks up a static field with exactly this name to rebuild the object.
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<WAPurchaseResult> CREATOR = new Parcelable.Creator<WAPurchaseResult>() {

        @Override
        public WAPurchaseResult createFromParcel(Parcel in) {
            return new WAPurchaseResult(in);
        }

        @Override
        public WAPurchaseResult[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new WAPurchaseResult[size];
        }
    };
}
