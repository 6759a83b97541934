package com.pelrarex.livetver.network.http.json;

/**
 * A coin product: its store id, the coins it gives and its extra percentage.
 */
public class ProductItem {
    private String productId;
    private int coinCount;
    private int discount;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
