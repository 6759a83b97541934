package com.wa.sdk;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * A tiny loopback stand-in for the WA SDK server, for the com.wa.sdk tests until the server
 * replacement has its WA part: user/login_wa accepts the sign-in stand-ins' tokens
 * ("gg-standin:" / "fb-standin:" + platform user id) and gives a WA user "wa-" + platform user id;
 * pay/products offers one product, coins_100, payable through the GOOGLE channel. The app's WA base
 * URL (manifest meta-data) is pointed at it.
 */
public final class WaSdkTestServer {
    private static HttpServer server;

    private WaSdkTestServer() {
    }

    /** Starts the server once and points the app's com.wa.sdk.HTTP_BASE_URL at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/wa/user/login_wa", WaSdkTestServer::loginWa);
            server.createContext("/wa/pay/products", exchange -> answer(exchange,
                    "{\"code\":200,\"products\":[{\"productId\":\"coins_100\",\"gameCurrencyAmount\":100,"
                            + "\"channels\":[{\"channelName\":\"GOOGLE\",\"payMethod\":1,\"logoUrl\":\"\"}]}]}"));
            server.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString("com.wa.sdk.HTTP_BASE_URL",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/wa");
    }

    private static void loginWa(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String platform = form.get("platform");
        String userId = form.get("platformUserId");
        String prefix = "GOOGLE".equals(platform) ? "gg-standin:" : "FACEBOOK".equals(platform) ? "fb-standin:" : null;
        if (prefix != null && userId != null && (prefix + userId).equals(form.get("platformToken"))) {
            answer(exchange, "{\"code\":200,\"userId\":\"wa-" + userId + "\",\"token\":\"wa-token-" + userId + "\",\"isBindMobile\":1}");
        } else {
            answer(exchange, "{\"code\":401,\"msg\":\"platform token rejected\"}");
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
