/*
 * Holds one purchasable coin option: a coin count, a ratio, two money amounts kept as text, the
 * pay SDK's SKU details and a selection flag, all read and written through plain accessors.
 */
package com.pelrarex.livetver.model;

import com.wa.sdk.pay.model.WASkuDetails;

public class CoinInfo {
	/**
	 * Static, so one value is shared by every instance; it stays 0.0f until some caller assigns
	 * it.
	 */
	public static float priceOfSingleCoin = 0.0f;
    
	/**
	 * Money amounts are kept as strings, so any arithmetic on them needs parsing first.
	 */
	private String actMoneyValue;
    private String maxMoneyValue;
    private int offRatio = 1; // 活动折扣率
    private int coinsNum = 0; // 金币数
    private WASkuDetails waSkuDetails;
    
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean isSelected = false;
    
    public String getMaxMoneyValue() {
        return maxMoneyValue;
    }

    public void setMaxMoneyValue(String maxMoneyValue) {
        this.maxMoneyValue = maxMoneyValue;
    }

    public void setCoinsNum(int coinsNum) {
        this.coinsNum = coinsNum;
    }
    
    public int getCoinsNum() {
        return coinsNum;
    }
    
    public void setOffRatio(int offRatio) {
        this.offRatio = offRatio;
    }
    
    public int getOffRatio() {
        return offRatio;
    }
    
    public void setWASkuDetails(WASkuDetails waSkuDetails) {
        this.waSkuDetails = waSkuDetails;
    }
    
    public void setActMoneyValue(String actMoneyValue) {
        this.actMoneyValue = actMoneyValue;
    }
    
    public String getActMoneyValue() {
        return actMoneyValue;
    }
    
    public WASkuDetails getWASkuDetails() {
        return this.waSkuDetails;
    }
    
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    public boolean isSelected() {
        return this.isSelected;
    }
}
