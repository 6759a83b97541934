/*
 * Carries a single package-private int version, set only through the constructor.
 */
package com.pelrarex.livetver.network.http.request;

public class ProductInfosReq {

    int version;

    public ProductInfosReq(int version) {
        this.version = version;
    }
}
