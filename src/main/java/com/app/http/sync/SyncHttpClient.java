package com.app.http.sync;

import android.content.Context;

/**
 * Client that runs each request on the calling thread and hands the response handler
 * its callbacks synchronously.
 */
public class SyncHttpClient extends BaseHttpClient {

    /**
     * Creates a new SyncHttpClient with default constructor arguments values
     */
    public SyncHttpClient() {
        // Default constructor uses port 80 for HTTP and 443 for HTTPS.
        super(false, 80, 443);
    }

    /**
     * Creates a new SyncHttpClient.
     */
    public SyncHttpClient(cz.msebera.android.httpclient.conn.scheme.SchemeRegistry httpParams) {
        super(httpParams);
    }

    @Override
    protected HttpResult sendRequest(cz.msebera.android.httpclient.impl.client.DefaultHttpClient client, cz.msebera.android.httpclient.protocol.HttpContext httpContext,
                             cz.msebera.android.httpclient.client.methods.HttpUriRequest uriRequest, String contentType, ResponseHandler responseHandler, Context context) {
        // The Content-Type header is set only when a type is given.
        if (contentType != null) {
           uriRequest.addHeader("Content-Type", contentType);
        }
        // Callbacks then run on this thread, so the handler has been called by the time run()
        // returns.
        responseHandler.setUseSynchronousMode(true);
        prepareRequest(client, httpContext, uriRequest, contentType, responseHandler, context).run();
        // The request has already finished.
        return new HttpResult(null);
    }

}
