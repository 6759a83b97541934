package com.pelrarex.livetver.network.http.response;

import com.pelrarex.livetver.network.http.json.ProductItem;

import java.util.List;

/**
 * The coin products on sale; result 0 is success.
 */
public class ProductInfosResp {
    private long result;
    private String msg;
    private String uuid;
    private List<ProductItem> productInfos;

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<ProductItem> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<ProductItem> productInfos) {
        this.productInfos = productInfos;
    }
}
