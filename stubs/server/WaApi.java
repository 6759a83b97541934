package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The WA SDK server's part of the server replacement (the com.wa.sdk HTTP API under
 * {HTTP_BASE_URL} = http://wasdk.service.example/wa, described in the SDK's LoginService and
 * PayService): login_wa accepts the sign-in stand-ins' tokens ("gg-standin:" / "fb-standin:" +
 * platform user id, or for "APPSELF" the app's own account id with its login token) and keeps one WA account ("wa-" + platform user id) per platform account; pay/products lists the coin
 * products made at start, each payable through the GOOGLE channel; pay/report keeps the reports.
 */
public class WaApi {

	/** platform + ":" + platform user id -> WA user id. */
	private final Map<String, String> accounts = new LinkedHashMap<String, String>();
	/** WA user id -> session token. */
	private final Map<String, String> tokens = new LinkedHashMap<String, String>();
	/** product id -> coins it gives. */
	private final Map<String, Long> products = new LinkedHashMap<String, Long>();
	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

	public WaApi() {
		for (long coins : new long[] {100, 600}) {
			products.put("coins_" + coins, coins);
		}
	}

	/** The answer to a path under /wa/, or null when the path is not served. */
	public synchronized String handle(String path, Map<String, String> params) {
		if (path.endsWith("/user/login_wa")) {
			return loginWa(params);
		} else if (path.endsWith("/pay/products")) {
			return products();
		} else if (path.endsWith("/pay/report")) {
			reports.add(new LinkedHashMap<String, String>(params));
			return answer(200, "ok").toString();
		}
		return null;
	}

	private String loginWa(Map<String, String> params) {
		String platform = params.get("platform");
		String userId = params.get("platformUserId");
		String prefix = "GOOGLE".equals(platform) ? "gg-standin:" : "FACEBOOK".equals(platform) ? "fb-standin:" : null;
		boolean accepted = prefix != null && userId != null && (prefix + userId).equals(params.get("platformToken"));
		if ("APPSELF".equals(platform) && userId != null && userId.matches("[0-9]+")) {
			// The app's own account: its id and the access token of its login session.
			State.User user = ServerReplacement.state().user(Long.valueOf(userId));
			accepted = user != null && user.token != null && user.token.equals(params.get("platformToken"));
		}
		if (!accepted) {
			return answer(401, "platform token rejected").toString();
		}
		String key = platform + ":" + userId;
		String waUserId = accounts.get(key);
		if (waUserId == null) {
			waUserId = "wa-" + userId;
			accounts.put(key, waUserId);
		}
		String token = UUID.randomUUID().toString();
		tokens.put(waUserId, token);
		JsonObject o = answer(200, "ok");
		o.addProperty("userId", waUserId);
		o.addProperty("token", token);
		o.addProperty("isBindMobile", 1);
		ServerReplacement.log("wa: " + key + " logged in as WA user " + waUserId);
		return o.toString();
	}

	private String products() {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Long> product : products.entrySet()) {
			JsonObject p = new JsonObject();
			p.addProperty("productId", product.getKey());
			p.addProperty("gameCurrencyAmount", product.getValue());
			JsonArray channels = new JsonArray();
			JsonObject google = new JsonObject();
			google.addProperty("channelName", "GOOGLE");
			google.addProperty("payMethod", 1);
			google.addProperty("logoUrl", "");
			channels.add(google);
			p.add("channels", channels);
			list.add(p);
		}
		JsonObject o = answer(200, "ok");
		o.add("products", list);
		return o.toString();
	}

	private static JsonObject answer(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}
}
