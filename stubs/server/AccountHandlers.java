package server;

import com.google.gson.JsonObject;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserPrivilegeReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserPrivilegeResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFenberixBindInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryFenberixBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetUserBindingReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetUserBindingResp;
import com.pelrarex.livetver.network.tlv2.protocol.sso.UnBindingOpenUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.UnBindingOpenUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryPhoneBindInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryPhoneBindInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.network.protocol.packet.wealth.Medal;
import com.pelrarex.network.protocol.packet.wealth.QueryUserWealthReq;
import com.pelrarex.network.protocol.packet.wealth.QueryUserWealthResp;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server replacement: the account requests of the login jobs that are not the proxy's
 * login itself.
 * <ul>
 * <li>HTTP /fcmregistration and /removeFirebaseToken: keep and drop each user's push token;
 * /ghwUserLoginLog: the WA SDK user the app logged its user in as; /user/bindInfo: the user's
 * bound phone and third-party accounts.</li>
 * <li>HTTPS api.weixin.qq.com /sns/oauth2/access_token: WeChat's own token endpoint, standing in
 * for WeChat's server (the hosts file points the name here). It trades a code of the WeChat
 * stand-in ("wx-standin-code:" + n) once for an access token (the code, which the proxy's
 * third-party login accepts) and the openid and unionid of the one stand-in WeChat user, as seen by
 * the asking app id.</li>
 * </ul>
 */
public class AccountHandlers {

	/** user id -> push token of the user's device. */
	static final Map<Long, String> pushTokens = new ConcurrentHashMap<Long, String>();
	/** user id -> the user's third-party bindings (request type -> type + ":" + third-party id). */
	static final Map<Long, Map<Integer, String>> thirdBindings = new ConcurrentHashMap<Long, Map<Integer, String>>();
	/** user id -> the WA SDK user the app reported for it (/ghwUserLoginLog). */
	public static final Map<Long, String> waUserIds = new ConcurrentHashMap<Long, String>();
	/** user id -> {privilege id, expiry time} of the privilege the user holds. */
	static final Map<Long, long[]> privileges = new ConcurrentHashMap<Long, long[]>();
	/** user id -> the wealth medal the user holds. */
	static final Map<Long, Medal> medals = new ConcurrentHashMap<Long, Medal>();
	/** WeChat codes already traded for a token. */
	static final Set<String> usedWeixinCodes = ConcurrentHashMap.newKeySet();

	private final State state;

	public AccountHandlers(State state) {
		this.state = state;
	}

	/**
	 * The proxy requests of the session after a login (the app's secretary accounts and their
 * profiles, the privilege and the wealth medal a user holds, the user's own profile fields and verification mark) and
 * of the phone and third-party bindings: whether a number is bound, the
	 * user's bound number, binding (type "0"), replacing ("4") and removing ("3") the number with the
	 * SMS code sent to it, and binding and unbinding a Facebook (6) or WeChat (5) account. Null for
	 * any other request.
	 */
	public TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof QueryPhoneBindInfoReq) {
			QueryPhoneBindInfoReq req = (QueryPhoneBindInfoReq) request;
			QueryPhoneBindInfoResp resp = new QueryPhoneBindInfoResp();
			resp.setResult(ProxyHandlers.OK);
			boolean bound = req.getPhone() != null && (state.userByPhone(req.getPhone()) != null
					|| state.userByPhone(req.getArea() + "_" + req.getPhone()) != null);
			resp.setState(bound ? "1" : "0");
			return resp;
		} else if (request instanceof QueryUserPrivilegeReq) {
			QueryUserPrivilegeReq req = (QueryUserPrivilegeReq) request;
			QueryUserPrivilegeResp resp = new QueryUserPrivilegeResp();
			if (state.user(req.getFenberixId()) == null) {
				resp.setResult(ProxyHandlers.UNKNOWN_USER);
				return resp;
			}
			long[] held = privileges.get(req.getFenberixId());
			resp.setResult(ProxyHandlers.OK);
			if (held != null && held[1] > System.currentTimeMillis()) {
				resp.setPrivilegeId((int) held[0]);
				resp.setExpireTime(held[1]);
			}
			return resp;
		} else if (request instanceof QueryUserWealthReq) {
			QueryUserWealthResp resp = new QueryUserWealthResp();
			Long userId = ((QueryUserWealthReq) request).getUserId();
			resp.setMedal(userId == null ? null : medals.get(userId));
			return resp;
		} else if (request instanceof QueryFenberixBindInfoReq) {
			QueryFenberixBindInfoResp resp = new QueryFenberixBindInfoResp();
			State.User user = state.user(((QueryFenberixBindInfoReq) request).getFenberixId());
			resp.setResult(user == null ? ProxyHandlers.UNKNOWN_USER : ProxyHandlers.OK);
			resp.setPhone(user == null ? null : number(user.phone));
			return resp;
		} else if (request instanceof UpPhoneAuthCodeReq) {
			UpPhoneAuthCodeReq req = (UpPhoneAuthCodeReq) request;
			return "0".equals(req.getType()) || "3".equals(req.getType()) || "4".equals(req.getType()) ? bindPhone(session, req) : null;
		} else if (request instanceof GetUserBindingReq) {
			GetUserBindingReq req = (GetUserBindingReq) request;
			GetUserBindingResp resp = new GetUserBindingResp();
			resp.setReqType(req.getReqType());
			State.User user = session.getUser();
			String thirdId = req.getThirdId() != null ? req.getThirdId() : req.getUid() != null ? req.getUid() : req.getOpenid();
			String key = req.getReqType() + ":" + thirdId;
			String token = req.getAccess_token();
			boolean tokenOk = token != null && (token.startsWith("wx-standin-code:") || token.equals("fb-standin:" + thirdId));
			State.User other = state.userByThird(key);
			if (user == null || thirdId == null || !tokenOk || (other != null && other != user) || bindings(user).containsValue(key)) {
				resp.setResult(ProxyHandlers.BAD_TOKEN);
				resp.setMsg(user == null ? "not logged in" : !tokenOk ? "third-party token not accepted" : "this account is already bound");
				return resp;
			}
			bindings(user).put(req.getReqType(), key);
			resp.setResult(ProxyHandlers.OK);
			return resp;
		} else if (request instanceof UnBindingOpenUserInfoReq) {
			UnBindingOpenUserInfoReq req = (UnBindingOpenUserInfoReq) request;
			UnBindingOpenUserInfoResp resp = new UnBindingOpenUserInfoResp();
			resp.setReqType(req.getReqType());
			State.User user = session.getUser();
			if (user == null || req.getYunvaid() == null || req.getYunvaid() != user.id || bindings(user).remove(req.getReqType()) == null) {
				resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
				resp.setMsg("no such binding of this user");
				return resp;
			}
			resp.setResult(ProxyHandlers.OK);
			return resp;
		}
		return null;
	}

	private UpPhoneAuthCodeResp bindPhone(ProxyServer.Session session, UpPhoneAuthCodeReq req) {
		UpPhoneAuthCodeResp resp = new UpPhoneAuthCodeResp();
		State.User user = session.getUser();
		String phone = req.getPhone();
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id || phone == null) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg("not logged in as this user");
			return resp;
		}
		// Binding sends the code to the number without its country code, removing to the bound
		// number with it; removing names the number without it.
		String number = phone.substring(phone.indexOf('_') + 1);
		boolean removing = "3".equals(req.getType());
		if (removing && (user.phone == null || !user.phone.substring(user.phone.indexOf('_') + 1).equals(number))) {
			resp.setResult(ProxyHandlers.WRONG_CODE);
			resp.setMsg("this number is not bound to the account");
			return resp;
		}
		if (!state.useSmsCode(removing ? user.phone : phone, req.getAuthCode()) && !state.useSmsCode(number, req.getAuthCode())) {
			resp.setResult(ProxyHandlers.WRONG_CODE);
			resp.setMsg("wrong or expired code");
			return resp;
		}
		State.User holder = state.userByPhone(phone);
		if (!removing && holder != null && holder != user) {
			resp.setResult(ProxyHandlers.WRONG_CODE);
			resp.setMsg("this number is bound to another account");
			return resp;
		}
		synchronized (state) {
			user.phone = removing ? null : phone;
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setFenberixId(user.id);
		return resp;
	}

	/** The third-party bindings of a user by request type (5 WeChat, 6 Facebook): type -> key. */
	static Map<Integer, String> bindings(State.User user) {
		Map<Integer, String> map = thirdBindings.get(user.id);
		if (map == null) {
			// An account made by a third-party login starts bound to that account.
			map = new ConcurrentHashMap<Integer, String>();
			if (user.thirdKey != null) {
				map.put(Integer.valueOf(user.thirdKey.substring(0, user.thirdKey.indexOf(':'))), user.thirdKey);
			}
			thirdBindings.putIfAbsent(user.id, map);
			map = thirdBindings.get(user.id);
		}
		return map;
	}

	/** The answer to an HTTP path of these jobs, or null when the path is not one of them. */
	public String http(String path, Map<String, String> params) throws Exception {
		if (path.equals("/fcmregistration")) {
			State.User user = state.user(longOf(params.get("fenberixId")));
			if (user == null || params.get("fcmToken") == null) {
				return answer(1, "unknown user or no token");
			}
			pushTokens.put(user.id, params.get("fcmToken"));
			return answer(0, "ok");
		} else if (path.equals("/removeFirebaseToken")) {
			Long id = longOf(params.get("fenberixId"));
			if (id == null || pushTokens.remove(id) == null) {
				return answer(1, "no token for this user");
			}
			return answer(0, "ok");
		} else if (path.equals("/ghwUserLoginLog")) {
			State.User user = state.user(longOf(params.get("fenberixId")));
			if (user == null || params.get("ghwUserId") == null) {
				return answer(1, "unknown user or no WA user");
			}
			waUserIds.put(user.id, params.get("ghwUserId"));
			return answer(0, "ok");
		} else if (path.equals("/user/bindInfo")) {
			State.User user = state.user(longOf(params.get("fenberixId")));
			if (user == null) {
				return answer(ProxyHandlers.UNKNOWN_USER, "unknown user");
			}
			JsonObject o = new JsonObject();
			o.addProperty("result", 0);
			o.addProperty("phone", number(user.phone));
			com.google.gson.JsonArray thirds = new com.google.gson.JsonArray();
			for (Integer type : bindings(user).keySet()) {
				JsonObject third = new JsonObject();
				third.addProperty("thirdId", type);
				thirds.add(third);
			}
			o.add("thirdUserInfos", thirds);
			return o.toString();
		} else if (path.equals("/sns/oauth2/access_token")) {
			return weixinToken(params);
		}
		return null;
	}

	/**
	 * A login of user on session: an earlier connection of the same account is told that the
	 * account logged in elsewhere and no longer holds it.
	 */
	static void loggedInElsewhere(ProxyServer proxy, ProxyServer.Session session, State.User user, String appId) {
		ProxyServer.Session other = proxy.sessionOf(user.id);
		if (other == null || other == session) {
			return;
		}
		other.setUser(null);
		com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify notify = new com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify();
		notify.setAppId(longOf(appId));
		try {
			other.send(notify);
		} catch (java.io.IOException e) {
			ServerReplacement.log("proxy: the earlier connection of " + user.id + " is gone: " + e);
		}
	}

	private String weixinToken(Map<String, String> params) throws Exception {
		String code = params.get("code");
		String appId = params.get("appid");
		JsonObject o = new JsonObject();
		if (code == null || !code.startsWith("wx-standin-code:") || appId == null || !usedWeixinCodes.add(code)) {
			o.addProperty("errcode", 40029);
			o.addProperty("errmsg", "invalid code");
			return o.toString();
		}
		o.addProperty("access_token", code);
		o.addProperty("expires_in", 7200);
		o.addProperty("refresh_token", state.randomText(24));
		o.addProperty("openid", "o" + digest(appId + ":standin").substring(0, 27));
		o.addProperty("scope", "snsapi_userinfo");
		o.addProperty("unionid", "u" + digest("standin").substring(0, 27));
		return o.toString();
	}

	private static String digest(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** A stored phone ("852_91234567") as the screens show it, without its country code. */
	private static String number(String phone) {
		return phone == null ? null : phone.substring(phone.indexOf('_') + 1);
	}

	private static Long longOf(String text) {
		try {
			return text == null ? null : Long.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String answer(long result, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("msg", msg);
		return o.toString();
	}
}
