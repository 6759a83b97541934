/*
 * Plain data holder for one price entry of an item: picture URL, item id, currency type, price and
 * ordering index, each with its own getter and setter. The numeric fields are boxed Integers, so
 * they start as null and can be set back to null.
 */
package com.pelrarex.live.sdk.lib.gift;

public class ItemPrice {

    private String payPicUrl;// 支付标题图片
    private Integer itemId;// 道具ID
    private Integer currencyType;// 货币类型
    private Integer price;// 价格
    private Integer index;// 顺序

    public String getPayPicUrl() {
        return payPicUrl;
    }

    public void setPayPicUrl(String payPicUrl) {
        this.payPicUrl = payPicUrl;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(Integer currencyType) {
        this.currencyType = currencyType;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * Fields that were never set print as null, because the boxed values are concatenated
     * directly.
     */
    @Override
    public String toString() {
        return "ItemPrice [itemId=" + itemId + ", currencyType=" + currencyType
                + ", price=" + price + ", payPicUrl=" + payPicUrl
                + ", index=" + index + "]";
    }

}
