package server;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineResp;
import com.pelrarex.network.protocol.packet.avtran.ResetTypeReq;
import com.pelrarex.network.protocol.packet.avtran.ResetTypeResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitNotify;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.UserFansCount;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetThirdUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetThirdUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UserLogoutReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UserLogoutResp;

/**
 * Part of the server replacement: the proxy's request handlers (accounts, user info, balances, IM
 * online (private chat: ChatHandlers, asked first), follows with their pushes, room stream type). Each takes
 * the decoded request and the connection's session and returns the reply computed from the
 * request and State; null means the request is not served, and ProxyServer then sends the error
 * notify.
 */
public class ProxyHandlers {

	/** Result codes in the replies. */
	public static final long OK = 0L;
	public static final long WRONG_CODE = 1L;
	public static final long WRONG_PASSWORD = 2L;
	public static final long UNKNOWN_USER = 3L;
	public static final long NOT_LOGGED_IN = 4L;
	public static final long BAD_TOKEN = 5L;
	public static final long NOT_SERVED = 404L;

	/** Seconds between client heartbeats, told in ImChatOnlineResp. */
	private static final int IM_HEARTBEAT = 30;

	/** Token prefixes the sign-in stand-ins hand out (Facebook, Google, WeChat). */
	private static final String[] THIRD_PREFIXES = {"fb-standin:", "gg-standin:", "wx-standin-code:"};

	private final State state;
	/** Last login time per user id; a user without one logs in for the first time. */
	private final java.util.Map<Long, Long> lastLogins = new java.util.concurrent.ConcurrentHashMap<Long, Long>();
	private final ProxyServer proxy;

	public ProxyHandlers(State state, ProxyServer proxy) {
		this.state = state;
		this.proxy = proxy;
		// Only the connected proxy's handlers push; one made just to build a user info does not.
		if (proxy != null) {
			state.moments.pusher = this;
		}
	}

	public TlvSignal handle(ProxyServer.Session session, TlvSignal request) throws Exception {
		TlvSignal chat = new ChatHandlers(state, proxy, this).handle(session, request);
		if (chat != null) {
			return chat;
		} else if (request instanceof HeartBeatReq) {
			HeartBeatResp resp = new HeartBeatResp();
			resp.setSeqNo(((HeartBeatReq) request).getSeqNo());
			return resp;
		} else if (request instanceof BindingPhoneReq) {
			return smsCode((BindingPhoneReq) request);
		} else if (request instanceof UpPhoneAuthCodeReq) {
			TlvSignal binding = new AccountHandlers(state).handle(session, request);
			return binding != null ? binding : phoneLogin((UpPhoneAuthCodeReq) request);
		} else if (request instanceof AuthReq) {
			return auth(session, (AuthReq) request);
		} else if (request instanceof GetThirdUserInfoReq) {
			return thirdUser((GetThirdUserInfoReq) request);
		} else if (request instanceof ThirdAuthReq) {
			return thirdAuth(session, (ThirdAuthReq) request);
		} else if (request instanceof UserLogoutReq) {
			return logout(session, (UserLogoutReq) request);
		} else if (request instanceof QueryUserInfoReq) {
			return queryUserInfo((QueryUserInfoReq) request);
		} else if (request instanceof ModifyUserInfoReq) {
			return modifyUserInfo(session, (ModifyUserInfoReq) request);
		} else if (request instanceof ImChatOnlineReq) {
			return online(session, (ImChatOnlineReq) request);
		} else if (request instanceof ImChatOfflineReq) {
			return offline(session, (ImChatOfflineReq) request);
		} else if (request instanceof QueryUserCurrencyReq) {
			return balances(session, (QueryUserCurrencyReq) request);
		} else if (request instanceof BatchFocusUserReq) {
			return focus(session, (BatchFocusUserReq) request);
		} else if (request instanceof ResetTypeReq) {
			return resetAvType(session, (ResetTypeReq) request);
		}
		TlvSignal shop = new ShopHandlers(state, proxy).handle(session, request);
		TlvSignal av = shop != null ? shop : new AvHandlers(state).handle(session, request);
		TlvSignal roomReply = av != null ? av : new RoomHandlers(state).handle(session, request);
		TlvSignal profile = roomReply != null ? roomReply : new ProfileHandlers(state).handle(session, request);
		TlvSignal account = profile != null ? profile : new AccountHandlers(state).handle(session, request);
		return account != null ? account : new StartHandlers(state).handle(session, request);
	}

	// ------------------------------------------------------------------ phone login

	/** Makes an SMS code for the phone and "sends" it: the console shows it. */
	private BindingPhoneResp smsCode(BindingPhoneReq req) {
		BindingPhoneResp resp = new BindingPhoneResp();
		String phone = req.getPhoneNumber();
		if (phone == null || phone.trim().isEmpty()) {
			resp.setResult(WRONG_CODE);
			resp.setMsg("no phone number");
			return resp;
		}
		String code = state.newSmsCode(phone);
		ServerReplacement.log("SMS code for " + phone + ": " + code);
		resp.setResult(OK);
		resp.setMsg("code sent");
		return resp;
	}

	/** Checks the SMS code; finds or creates the phone's account and returns its id and password. */
	private UpPhoneAuthCodeResp phoneLogin(UpPhoneAuthCodeReq req) {
		UpPhoneAuthCodeResp resp = new UpPhoneAuthCodeResp();
		if (!state.useSmsCode(req.getPhone(), req.getAuthCode())) {
			resp.setResult(WRONG_CODE);
			resp.setMsg("wrong or expired code");
			return resp;
		}
		State.User user = state.userByPhone(req.getPhone());
		boolean first = user == null;
		if (first) {
			String phone = req.getPhone();
			user = state.newUser("user" + phone.substring(Math.max(0, phone.length() - 4)));
			user.phone = phone;
		}
		resp.setResult(OK);
		resp.setFenberixId(user.id);
		resp.setPassword(user.password);
		resp.setFirstLogin(first ? 1 : 0);
		return resp;
	}

	// ------------------------------------------------------------------ login with id and password

	/**
	 * AuthReq: the id (or, for an 11-digit id, the third account field) and the password; starts a
	 * login session on this connection.
	 */
	private AuthResp auth(ProxyServer.Session session, AuthReq req) {
		AuthResp resp = new AuthResp();
		Long id = req.getFenberixId();
		if (id == null && req.getThirdAccount() != null) {
			try {
				id = Long.valueOf(req.getThirdAccount());
			} catch (NumberFormatException e) {
				id = null;
			}
		}
		State.User user = state.user(id);
		if (user == null) {
			resp.setResult(UNKNOWN_USER);
			resp.setMsg("unknown user");
			return resp;
		}
		if (user.password == null || !user.password.equals(req.getPassword())) {
			resp.setResult(WRONG_PASSWORD);
			resp.setMsg("wrong password");
			return resp;
		}
		boolean first = !lastLogins.containsKey(user.id);
		AccountHandlers.loggedInElsewhere(proxy, session, user, req.getAppId());
		String token = state.login(user);
		session.setUser(user);
		resp.setResult(OK);
		resp.setFenberixId(user.id);
		resp.setNickName(user.nickName);
		resp.setSex(user.sex);
		resp.setPhone(user.phone);
		resp.setIconUrl(user.iconUrl);
		resp.setToken(token);
		resp.setAccessToken(token);
		resp.setFirstLogin(first ? 0 : 1);
		lastLogins.put(user.id, System.currentTimeMillis());
		return resp;
	}

	// ------------------------------------------------------------------ third-party login

	/**
	 * GetThirdUserInfoReq: checks the sign-in stand-in's token, finds or creates the account bound
	 * to that third-party id and hands out a token for ThirdAuthReq.
	 */
	private GetThirdUserInfoResp thirdUser(GetThirdUserInfoReq req) {
		GetThirdUserInfoResp resp = new GetThirdUserInfoResp();
		resp.setReqType(req.getReqType());
		String token = req.getAccess_token();
		String subject = thirdSubject(token);
		String claimed = firstNonEmpty(req.getThirdId(), req.getUid(), req.getOpenid());
		if (subject == null || (claimed != null && !token.startsWith("wx-") && !subject.equals(claimed))) {
			resp.setResult(BAD_TOKEN);
			resp.setMsg("third-party token not accepted");
			return resp;
		}
		String thirdId = claimed != null ? claimed : subject;
		String key = req.getReqType() + ":" + thirdId;
		State.User user = state.userByThird(key);
		if (user == null) {
			user = state.newUser(firstNonEmpty(req.getThirdNickName(), req.getScreen_name(), null));
			user.thirdKey = key;
			if (req.getThirdIconUrl() != null) {
				user.iconUrl = req.getThirdIconUrl();
			}
			if (req.getThirdSex() != null) {
				user.sex = req.getThirdSex();
			}
		}
		user.thirdToken = state.randomText(24);
		resp.setResult(OK);
		resp.setFenberixId(user.id);
		resp.setT(user.thirdToken);
		resp.setThirdUserName(user.nickName);
		resp.setPassword(user.password);
		return resp;
	}

	/** ThirdAuthReq: the id and the token from GetThirdUserInfoResp; starts a login session. */
	private ThirdAuthResp thirdAuth(ProxyServer.Session session, ThirdAuthReq req) {
		ThirdAuthResp resp = new ThirdAuthResp();
		State.User user = state.user(req.getFenberixId());
		if (user == null || user.thirdToken == null || !user.thirdToken.equals(req.getT())) {
			resp.setResult(BAD_TOKEN);
			resp.setMsg("third-party login not accepted");
			return resp;
		}
		boolean first = !lastLogins.containsKey(user.id);
		AccountHandlers.loggedInElsewhere(proxy, session, user, null);
		String token = state.login(user);
		session.setUser(user);
		lastLogins.put(user.id, System.currentTimeMillis());
		resp.setResult(OK);
		resp.setFenberixId(user.id);
		resp.setAccessToken(token);
		resp.setToken(token);
		// The login windows tell Facebook ("fb", request type 6) from WeChat ("wx", type 5).
		resp.setLoginType(user.thirdKey.startsWith("6:") ? "fb" : user.thirdKey.startsWith("5:") ? "wx" : user.thirdKey);
		resp.setFirstLogin(first ? 0 : 1);
		resp.setNickName(user.nickName);
		resp.setBirthday(user.birthday);
		resp.setStar(user.star);
		resp.setSignature(user.signature);
		resp.setSex(user.sex);
		resp.setPhone(user.phone);
		resp.setIconUrl(user.iconUrl);
		resp.setHobby(user.hobby);
		return resp;
	}

	/** The account id inside a stand-in token, or null when the token is no stand-in token. */
	private static String thirdSubject(String token) {
		if (token == null) {
			return null;
		}
		for (String prefix : THIRD_PREFIXES) {
			if (token.startsWith(prefix) && token.length() > prefix.length()) {
				return token.substring(prefix.length());
			}
		}
		return null;
	}

	private static String firstNonEmpty(String a, String b, String c) {
		if (a != null && !a.isEmpty()) {
			return a;
		}
		if (b != null && !b.isEmpty()) {
			return b;
		}
		return c != null && !c.isEmpty() ? c : null;
	}

	// ------------------------------------------------------------------ logout, user info

	private UserLogoutResp logout(ProxyServer.Session session, UserLogoutReq req) {
		State.User user = session.getUser();
		if (user != null && (req.getFenberixId() == null || req.getFenberixId() == user.id)) {
			state.logout(user);
			session.setUser(null);
		}
		return new UserLogoutResp();
	}

	private QueryUserInfoResp queryUserInfo(QueryUserInfoReq req) {
		QueryUserInfoResp resp = new QueryUserInfoResp();
		Long id = req.getToFenberixId() != null ? req.getToFenberixId() : req.getFenberixId();
		State.User user = state.user(id);
		if (user == null) {
			resp.setResult(UNKNOWN_USER);
			resp.setMsg("unknown user");
			return resp;
		}
		resp.setResult(OK);
		resp.setQueryUserInfo(userInfo(user));
		resp.getQueryUserInfo().setFocus(req.getFenberixId() != null && state.follows(req.getFenberixId(), user.id) ? "1" : "0");
		return resp;
	}

	/** The profile of a user as QueryUserInfo, with fans and the live room from State. */
	QueryUserInfo userInfo(State.User user) {
		QueryUserInfo info = new QueryUserInfo();
		info.setFenberixId(user.id);
		info.setNickName(user.nickName);
		info.setSex(user.sex);
		info.setIconUrl(user.iconUrl);
		info.setPhone(user.phone);
		info.setSignature(user.signature);
		info.setBirthday(user.birthday);
		info.setStar(user.star);
		info.setHobby(user.hobby);
		info.setFansCount(state.fansCount(user.id));
		info.setLabelContent(state.profiles.label(user.id));
		info.setBigIcon(state.profiles.bigIcon(user.id));
		info.setSloganUrl(state.profiles.slogan(user.id));
		info.setSloganDuration(state.profiles.sloganSeconds(user.id));
		info.setCoverUrl(state.profiles.cover(user.id));
		info.setOnline(user.online ? "1" : "0");
		// every user here is an account (a guest has none): "1" clears the app's guest flag
		info.setAuth("1");
		State.Room room = state.roomOf(user.id);
		if (room != null) {
			info.setRoomId(room.id);
			info.setRoomName(room.title);
			info.setIsNotLiving(room.live ? 0 : 1);
		}
		return info;
	}

	/** Changes the logged-in user's own birthday and star sign. */
	private ModifyUserInfoResp modifyUserInfo(ProxyServer.Session session, ModifyUserInfoReq req) {
		ModifyUserInfoResp resp = new ModifyUserInfoResp();
		State.User user = session.getUser();
		resp.setFenberixId(req.getFenberixId());
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
			resp.setResult(NOT_LOGGED_IN);
			resp.setMsg("not logged in as this user");
			return resp;
		}
		synchronized (state) {
			if (req.getBirthday() != null) {
				user.birthday = req.getBirthday();
			}
			if (req.getStar() != null) {
				user.star = req.getStar();
			}
		}
		resp.setResult(OK);
		resp.setBirthday(user.birthday);
		resp.setStar(user.star);
		return resp;
	}

	// ------------------------------------------------------------------ balances

	/** The logged-in user's balances of the asked currencies (all of them when none is named). */
	private QueryUserCurrencyResp balances(ProxyServer.Session session, QueryUserCurrencyReq req) {
		QueryUserCurrencyResp resp = new QueryUserCurrencyResp();
		State.User user = session.getUser();
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
			resp.setResult(NOT_LOGGED_IN);
			resp.setMsg("not logged in as this user");
			return resp;
		}
		java.util.List<String> types = req.getType();
		if (types == null || types.isEmpty()) {
			synchronized (state) {
				types = new java.util.ArrayList<String>(user.balances.keySet());
			}
		}
		java.util.List<UserBalance> list = new java.util.ArrayList<UserBalance>();
		for (String type : types) {
			UserBalance b = new UserBalance();
			b.setType(type);
			b.setBalance(state.balance(user, type));
			list.add(b);
		}
		resp.setResult(OK);
		resp.setBalances(list);
		return resp;
	}

	// ------------------------------------------------------------------ IM online, messages

	/**
	 * ImChatOnlineReq: the login token must be this connection's; answers the heartbeat interval.
	 * The user info it carries is what the client holds, not a profile edit. A wrong token is not served.
	 */
	private ImChatOnlineResp online(ProxyServer.Session session, ImChatOnlineReq req) {
		State.User user = session.getUser();
		if (user == null || req.getUserId() == null || req.getUserId() != user.id
				|| user.token == null || !user.token.equals(req.getToken())) {
			return null;
		}
		synchronized (state) {
			user.online = true;
		}
		ImChatOnlineResp resp = new ImChatOnlineResp();
		resp.setHeartBeat(IM_HEARTBEAT);
		return resp;
	}

	private ImChatOfflineResp offline(ProxyServer.Session session, ImChatOfflineReq req) {
		State.User user = session.getUser();
		if (user != null && req.getUserId() != null && req.getUserId() == user.id) {
			synchronized (state) {
				user.online = false;
			}
		}
		return new ImChatOfflineResp();
	}

	// ------------------------------------------------------------------ room audio/video type

	/** ResetTypeReq: the logged-in user switches the stream type they get in an existing room. */
	private ResetTypeResp resetAvType(ProxyServer.Session session, ResetTypeReq req) {
		ResetTypeResp resp = new ResetTypeResp();
		State.User user = session.getUser();
		if (user == null || req.getRoomId() == null || state.room(req.getRoomId()) == null || req.getAvType() == null) {
			resp.setResult(NOT_LOGGED_IN);
			resp.setMsg("not logged in or no such room");
			return resp;
		}
		resp.setResult(OK);
		resp.setAudioVideoType(req.getAvType());
		return resp;
	}

	// ------------------------------------------------------------------ follows, pushes

	/** Last push index per user: each ImChatCloudLimitNotify of source PUSH gets the next one. */
	private final java.util.Map<Long, Integer> pushIndexes = new java.util.concurrent.ConcurrentHashMap<Long, Integer>();

	/**
	 * BatchFocusUserReq: "1" follows, "0" unfollows each target; answers their fans counts. A
	 * follow pushes a msgType 11 (followed) push to the target's connection when it has one.
	 */
	private BatchFocusUserResp focus(ProxyServer.Session session, BatchFocusUserReq req) throws Exception {
		BatchFocusUserResp resp = new BatchFocusUserResp();
		resp.setFocus(req.getFocus());
		State.User user = session.getUser();
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
			resp.setResult(NOT_LOGGED_IN);
			resp.setMsg("not logged in as this user");
			return resp;
		}
		java.util.List<UserFansCount> counts = new java.util.ArrayList<UserFansCount>();
		java.util.List<Long> targets = req.getToFenberixIds() != null ? req.getToFenberixIds() : new java.util.ArrayList<Long>();
		for (Long target : targets) {
			if (target == null || state.user(target) == null) {
				continue;
			}
			if ("1".equals(req.getFocus())) {
				state.follow(user.id, target);
				com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
				msg.addProperty("fenberixId", user.id);
				msg.addProperty("nickname", user.nickName);
				msg.addProperty("iconUrl", user.iconUrl);
				msg.addProperty("content", user.nickName + " followed you");
				push(target, 11, msg);
			} else {
				state.unfollow(user.id, target);
			}
			UserFansCount count = new UserFansCount();
			count.setFansCount(state.fansCount(target));
			counts.add(count);
		}
		resp.setResult(OK);
		resp.setUserFansCount(counts);
		return resp;
	}

	/** Sends {msgType, msgObject} as a PUSH cloud notify to the user's connection, if any. */
	void push(long userId, int msgType, com.google.gson.JsonObject msgObject) throws Exception {
		ProxyServer.Session target = proxy.sessionOf(userId);
		if (target == null) {
			return;
		}
		com.google.gson.JsonObject json = new com.google.gson.JsonObject();
		json.addProperty("msgType", msgType);
		json.add("msgObject", msgObject);
		push(target, userId, json.toString().getBytes("UTF-8"));
	}

	/** Sends a push packet (the JSON text) as a PUSH cloud notify on the user's connection. */
	void push(ProxyServer.Session target, long userId, byte[] packet) throws Exception {
		Integer last = pushIndexes.get(userId);
		int index = last == null ? 1 : last + 1;
		pushIndexes.put(userId, index);
		ImChatCloudLimitNotify notify = new ImChatCloudLimitNotify();
		notify.setSource("PUSH");
		notify.setSession("online_session");
		notify.setIndexId(index);
		notify.setPacket(packet);
		target.send(notify);
	}
}
