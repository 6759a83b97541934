package com.app.http.sync;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The loopj client (requests go out through the cz.msebera httpclient); a subclass decides how a
 * prepared request is run.
 */
public abstract class BaseHttpClient extends AsyncHttpClient {

    public BaseHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }

    public BaseHttpClient(SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }

    protected abstract HttpResult sendRequest(DefaultHttpClient client, HttpContext httpContext,
                             HttpUriRequest uriRequest, String contentType, ResponseHandler responseHandler, Context context);

    // Every get/post of the loopj client ends here.
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                             HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return sendRequest(client, httpContext, uriRequest, contentType, ResponseHandler.of(responseHandler), context);
    }

    /**
     * The runnable that sends the request and reports to the handler.
     */
    protected AsyncHttpRequest prepareRequest(DefaultHttpClient client, HttpContext httpContext,
                             HttpUriRequest uriRequest, String contentType, ResponseHandler responseHandler, Context context) {
        return newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
    }
}
