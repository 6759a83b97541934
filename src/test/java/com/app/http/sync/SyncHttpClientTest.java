package com.app.http.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelrarex.livetver.network.http.request.RoomListReq;
import com.pelrarex.livetver.util.RequestParamUtils;
import com.sun.net.httpserver.HttpServer;

import cz.msebera.android.httpclient.Header;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The client used off the main looper: the handler has its answer when the call returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncHttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers the posted form back as JSON, or 500 for /fail.
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            byte[] body = ("{\"result\":" + (fail ? 1 : 0) + ",\"form\":\"" + form + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAnswersBeforeReturning() {
        final JSONObject[] got = new JSONObject[1];
        RequestParams params = RequestParamUtils.toParams(new RoomListReq(1, 7L, 0, 20, "app", "hot"));
        new SyncHttpClient().post(base + "/room/list", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                got[0] = response;
            }
        });
        assertEquals(new HashSet<>(Arrays.asList("queryType=1", "fenberixId=7", "pageIndex=0", "pageSize=20",
                "appId=app", "type=hot")), new HashSet<>(Arrays.asList(got[0].optString("form").split("&"))));
    }

    // AsyncHttpClient hands it plain loopj handlers too.
    @Test
    public void failedRequestReachesOnFailure() {
        final int[] status = {0};
        new SyncHttpClient().post(base + "/fail", new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                status[0] = statusCode;
            }
        });
        assertEquals(500, status[0]);
    }
}
