package com.app.http.sync;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * JSON response handler of the HTTP helpers: loopj's JsonHttpResponseHandler.
 */
public class i extends JsonHttpResponseHandler implements ResponseHandler {
}
