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
 * products of the shop (State's Shop), each payable through the GOOGLE channel; pay/report keeps the reports.
 * The WA account dialogs: send_code makes an SMS code per purpose (1 password, 2 register, 3/4
 * bind) and number (State's codes under "wa" + type + ":" + mobile, printed on the console);
 * register makes a mobile account with its password; login checks mobile and password;
 * login_platform GUEST keeps one guest account per client id; bind_mobile binds a number to the
 * named account (or the client's guest); verify_code and reset_password change a password.
 */
public class WaApi {

	/** platform + ":" + platform user id -> WA user id. */
	private final Map<String, String> accounts = new LinkedHashMap<String, String>();
	/** WA user id -> session token. */
	private final Map<String, String> tokens = new LinkedHashMap<String, String>();
	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

	/** A WA account of the account dialogs: its mobile (null for a guest) and password. */
	static final class Account {
		final String userId;
		String mobile;
		String password;
		String token;

		Account(String userId) {
			this.userId = userId;
		}
	}

	/** WA user id -> account made by register or a guest login. */
	final Map<String, Account> waAccounts = new LinkedHashMap<String, Account>();
	/** client id -> WA user id of its guest account. */
	private final Map<String, String> guests = new LinkedHashMap<String, String>();

	/** The answer to a path under /wa/, or null when the path is not served. */
	public synchronized String handle(String path, Map<String, String> params) {
		if (path.endsWith("/user/login_wa")) {
			return loginWa(params);
		} else if (path.contains("/user/")) {
			return user(path.substring(path.lastIndexOf('/') + 1), params);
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
		State.User user = null;
		if ("APPSELF".equals(platform) && userId != null && userId.matches("[0-9]+")) {
			// The app's own account: its id and the access token of its login session.
			user = ServerReplacement.state().user(Long.valueOf(userId));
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
		// Only the app's own account has a number here (its bound phone).
		o.addProperty("isBindMobile", user != null && user.phone != null ? 1 : 0);
		ServerReplacement.log("wa: " + key + " logged in as WA user " + waUserId);
		return o.toString();
	}

	/** The account that holds the mobile, or null. */
	Account byMobile(String mobile) {
		for (Account a : waAccounts.values()) {
			if (mobile != null && mobile.equals(a.mobile)) {
				return a;
			}
		}
		return null;
	}

	private String user(String api, Map<String, String> params) {
		State state = ServerReplacement.state();
		String mobile = params.get("mobile");
		String type = params.get("type");
		String code = params.get("validateCode");
		Account account;
		if (api.equals("send_code")) {
			if (mobile == null || mobile.trim().isEmpty() || type == null) {
				return answer(400, "mobile and type needed").toString();
			}
			boolean held = byMobile(mobile) != null;
			if (held != "1".equals(type)) {
				return answer(409, held ? "this number is already bound" : "no account with this number").toString();
			}
			ServerReplacement.log("wa: SMS code for " + mobile + " (type " + type + "): " + state.newSmsCode("wa" + type + ":" + mobile));
			return answer(200, "ok").toString();
		} else if (api.equals("verify_code")) {
			boolean ok = code != null && code.equals(state.smsCode("wa" + type + ":" + mobile));
			return ok ? answer(200, "ok").toString() : answer(403, "wrong or expired code").toString();
		} else if (api.equals("register")) {
			if (byMobile(mobile) != null || !state.useSmsCode("wa2:" + mobile, code)) {
				return answer(403, "wrong code or number already registered").toString();
			}
			account = new Account("wa-m" + (waAccounts.size() + 1));
			account.mobile = mobile;
			account.password = params.get("password");
			waAccounts.put(account.userId, account);
		} else if (api.equals("login")) {
			account = byMobile(params.get("userName"));
			if (account == null || account.password == null || !account.password.equals(params.get("password"))) {
				return answer(401, "wrong user name or password").toString();
			}
		} else if (api.equals("login_platform") && "GUEST".equals(params.get("platform"))) {
			String guest = guests.get(params.get("clientId"));
			account = guest == null ? null : waAccounts.get(guest);
			if (account == null) {
				account = new Account("wa-g" + (waAccounts.size() + 1));
				waAccounts.put(account.userId, account);
				guests.put(params.get("clientId"), account.userId);
			}
		} else if (api.equals("bind_mobile")) {
			String name = params.get("userName");
			account = name == null || name.isEmpty() ? waAccounts.get(guests.get(params.get("clientId"))) : byMobile(name);
			if (account == null || byMobile(mobile) != null || !state.useSmsCode("wa" + type + ":" + mobile, code)) {
				return answer(403, "wrong code, unknown account or number already bound").toString();
			}
			account.mobile = mobile;
			if (params.get("password") != null && !params.get("password").isEmpty()) {
				account.password = params.get("password");
			}
		} else if (api.equals("reset_password")) {
			account = byMobile(params.get("userName"));
			if (account == null || !state.useSmsCode("wa" + type + ":" + account.mobile, code)) {
				return answer(403, "wrong code or unknown account").toString();
			}
			account.password = params.get("newPassword");
		} else if (api.equals("platforms")) {
			JsonArray list = new JsonArray();
			for (String name : new String[] {"GUEST", "GOOGLE", "FACEBOOK"}) {
				JsonObject p = new JsonObject();
				p.addProperty("name", name);
				p.addProperty("iconUrl", "");
				list.add(p);
			}
			JsonObject o = answer(200, "ok");
			o.add("platforms", list);
			return o.toString();
		} else {
			return null;
		}
		account.token = UUID.randomUUID().toString();
		JsonObject o = answer(200, "ok");
		o.addProperty("userId", account.userId);
		o.addProperty("token", account.token);
		o.addProperty("isBindMobile", account.mobile == null ? 0 : 1);
		ServerReplacement.log("wa: " + api + " of WA user " + account.userId);
		return o.toString();
	}

	private String products() {
		JsonArray list = new JsonArray();
		for (Shop.Product product : ServerReplacement.state().shop.products()) {
			JsonObject p = new JsonObject();
			p.addProperty("productId", product.id);
			p.addProperty("gameCurrencyAmount", product.coins);
			JsonArray channels = new JsonArray();
			JsonObject google = new JsonObject();
			google.addProperty("channelName", "GOOGLE");
			google.addProperty("payMethod", 1);
			google.addProperty("logoUrl", "http://wasdk.service.example/wa/pay/logo/GOOGLE.png");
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
