package com.app.http.sync;

import com.loopj.android.http.RequestParams;

/**
 * Request parameters of the HTTP helpers: loopj's RequestParams, a(key, value) puts one.
 */
public class q extends RequestParams {

    public void a(String key, String value) {
        put(key, value);
    }
}
