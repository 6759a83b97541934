package com.app.http.sync;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;

/**
 * Handle of one sent request; a null request stands for one that has already finished.
 */
public class HttpResult extends RequestHandle {

    public HttpResult(AsyncHttpRequest request) {
        super(request);
    }
}
