/*
 * Request on IMBaseReq carrying a public userId, typed String here rather than Long.
 */
package com.pelrarex.livetver.network.http.request;

import com.pelrarex.livetver.network.http.base.IMBaseReq;

public class UserSigReq extends IMBaseReq {

    public String userId;


    public UserSigReq(String userId) {
        this.userId = userId;
    }
}
