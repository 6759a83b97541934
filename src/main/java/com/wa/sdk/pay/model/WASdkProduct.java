/*
 * Groups one product ID and its game-currency amount with the list of payment channels offered for
 * it.
 */
package com.wa.sdk.pay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Product object.
 */
public class WASdkProduct {

    private String productId;
    private int gameCurrencyAmount;
    private List<WASdkPayChannel> waSdkPayChannelList;

    public WASdkProduct() {
        // The list is created here, so adding a channel never meets a null list.
        waSdkPayChannelList = new ArrayList<>();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getGameCurrencyAmount() {
        return gameCurrencyAmount;
    }

    public void setGameCurrencyAmount(int gameCurrencyAmount) {
        this.gameCurrencyAmount = gameCurrencyAmount;
    }

    /**
     * Returns the live list, so changes made by a caller change this product.
     */
    public List<WASdkPayChannel> getWaSdkPayChannelList() {
        return waSdkPayChannelList;
    }

    public void addWaSdkPayChannel(WASdkPayChannel channel) {
        // Null and duplicate channels are accepted as given.
        waSdkPayChannelList.add(channel);
    }
}
