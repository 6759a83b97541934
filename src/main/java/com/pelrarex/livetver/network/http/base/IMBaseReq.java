/*
 * Base request fields; each instance is stamped with the current epoch milliseconds when built,
 * and signature starts out null.
 */
package com.pelrarex.livetver.network.http.base;

public class IMBaseReq {
    public String secretId;
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 随机数
     */
    public long nonce;
    /**
     * 签名
     */
    public String signature;

    public IMBaseReq() {
        secretId = "YOUR_SECRET_ID";
        timestamp = System.currentTimeMillis();
        nonce = timestamp;
    }
}
