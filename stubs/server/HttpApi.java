package server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.model.GetGiftInfoResp;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.network.http.json.model.Power;
import com.pelrarex.network.http.json.model.Role;
import com.pelrarex.network.http.json.model.XRoleList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Part of the server replacement: stands in for the app's HTTP API servers (the URLs of
 * ServerConfigManager and util.ApiUrls), https on 443 with the certificate in server.p12 and http
 * on 80; the same paths are served on both, for every host name (the hosts file points them all
 * here). Answers are JSON in the form the app's response classes parse (Gson beans of
 * network.http.response / network.http.json and the TLV classes the HTTP client parses), computed
 * from State:
 * <ul>
 * <li>/room/list (TVAsyncHttpClient.postRoomList): query types 5 hot, 6 new, 7 following, paged
 * by pageIndex / pageSize;</li>
 * <li>/appConfig: form posts (app settings: {"result":0,"config":"{...}"}) and JSON posts with
 * a CMD (30008 power list, 30012 role list);</li>
 * <li>/getgiftinfo?appId=..&itemType=..: the gift list, result 200.</li>
 * <li>any path State holds a file for (State.putFile): its bytes, or the byte range asked for.</li>
 * </ul>
 * Any other path answers 404 with {"result":404,"msg":...}.
 */
public class HttpApi implements HttpHandler {

	private final State state;
	private final WaApi wa = new WaApi();
	/** Gson that leaves out TlvSignal's own bookkeeping fields (header, return codes). */
	private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return f.getDeclaringClass() == TlvSignal.class;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	public HttpApi(State state) {
		this.state = state;
	}

	public void startHttp(String host, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 50);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(daemon("server-http")));
		server.start();
	}

	public void startHttps(String host, int port, String keyStore, char[] password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keyStore);
		try {
			ks.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl;
		try {
			// The JDK's own TLS, also where a test runner puts another provider first.
			ssl = SSLContext.getInstance("TLS", "SunJSSE");
		} catch (java.security.NoSuchProviderException e) {
			ssl = SSLContext.getInstance("TLS");
		}
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(daemon("server-https")));
		server.start();
	}

	private static java.util.concurrent.ThreadFactory daemon(final String name) {
		return new java.util.concurrent.ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		};
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = new HashMap<String, String>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			String text = new String(body, StandardCharsets.UTF_8);
			boolean json = text.trim().startsWith("{");
			if (!json && (contentType == null || contentType.contains("x-www-form-urlencoded") || contentType.contains("octet-stream"))) {
				parseForm(text, params);
			}
			ServerReplacement.log("http: " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path);
			String answer;
			if (path.equals("/room/list")) {
				answer = roomList(params);
			} else if ((answer = new RoomHandlers(state).http(path, params)) != null) {
				// the live rooms' part answered
			} else if (path.equals("/appConfig")) {
				answer = json ? appConfigCmd(text) : appSettings(params);
			} else if (path.startsWith("/wa/") && (answer = wa.handle(path, params)) != null) {
				// the WA SDK server's part answered
			} else if (new ShopApi(state).handle(exchange, path, params)) {
				return;
			} else if ((answer = new ProfileHttp(state).handle(path, params, contentType, body)) != null) {
				// the profile part answered
			} else if ((answer = new LiveHandlers(state).handle(path, params, contentType, body)) != null) {
				// the going-live part answered
			} else if (path.equals("/getgiftinfo")) {
				answer = giftList(params);
			} else if (path.equals("/queryAppUpdate")) {
				answer = new StartHandlers(state).appUpdate(params);
			} else if (path.equals("/appInstallTracking")) {
				answer = new StartHandlers(state).referrer(params);
			} else if ((answer = new AccountHandlers(state).http(path, params)) != null) {
				// the login jobs' account part answered
			} else if ((answer = new FeedbackHandlers(state).http(path, params)) != null) {
				// the feedback forum answered
			} else if ((answer = new MomentHandlers(state).handle(exchange.getRequestHeaders().getFirst("Host"), path, contentType, body, exchange.getRequestURI().getRawQuery())) != null) {
				// the moments part answered
			} else if (path.equals("/im/choiceConfig")) {
				answer = ImServer.choiceConfig();
			} else if (state.file(path) != null) {
				sendFile(exchange, state.file(path));
				return;
			} else {
				JsonObject o = new JsonObject();
				o.addProperty("result", 404);
				o.addProperty("msg", "not served by the server replacement: " + path);
				reply(exchange, 404, o.toString());
				return;
			}
			reply(exchange, 200, answer);
		} catch (Exception e) {
			ServerReplacement.log("http: failed: " + e);
			JsonObject o = new JsonObject();
			o.addProperty("result", 500);
			o.addProperty("msg", String.valueOf(e));
			reply(exchange, 500, o.toString());
		}
	}

	// ------------------------------------------------------------------ room list

	/** Room list of a query type (5 hot, 6 new, 7 following), one page, as QueryUserShowResp. */
	String roomList(Map<String, String> params) {
		int queryType = intParam(params, "queryType", 5);
		int pageIndex = Math.max(0, intParam(params, "pageIndex", 0));
		int pageSize = intParam(params, "pageSize", 16);
		if (pageSize <= 0) {
			pageSize = 16;
		}
		long userId = longParam(params, "fenberixId", 0L);
		QueryUserShowResp resp = new QueryUserShowResp(queryType);
		List<State.Room> rooms;
		if (queryType == 5) {
			rooms = state.hotRooms();
		} else if (queryType == 6) {
			rooms = state.newRooms();
		} else if (queryType == 7) {
			rooms = state.followedRooms(userId);
		} else {
			resp.setResult(1L);
			resp.setMsg("unknown query type " + queryType);
			return gson.toJson(resp);
		}
		List<QueryUserShowInfo> page = new ArrayList<QueryUserShowInfo>();
		for (int i = pageIndex * pageSize; i < rooms.size() && i < (pageIndex + 1) * pageSize; i++) {
			page.add(showInfo(rooms.get(i)));
		}
		resp.setResult(0L);
		resp.setMsg("ok");
		resp.setQueryUserShowInfo(page);
		return gson.toJson(resp);
	}

	QueryUserShowInfo showInfo(State.Room room) {
		State.User anchor = state.user(room.anchorId);
		QueryUserShowInfo info = new QueryUserShowInfo();
		info.setRoomId(room.id);
		info.setFenberixId(room.anchorId);
		info.setNickName(anchor != null ? anchor.nickName : "");
		info.setHeadUrl(anchor != null ? anchor.iconUrl : "");
		info.setCoverUrl(anchor != null ? anchor.iconUrl : "");
		info.setContent(room.title);
		// The app reads labelContent as the JSON of LivePageTagsInfo (location, language, category).
		JsonObject tags = new JsonObject();
		tags.addProperty("country", "");
		tags.addProperty("category", room.label);
		info.setLabelContent(tags.toString());
		info.setMicState(room.live ? "1" : "0");
		info.setShowType(room.showType);
		info.setRoomType(room.showType);
		info.setPeopleCount(room.members.size());
		info.setPeopleCardinal(room.audience);
		info.setSex(anchor != null ? (int) anchor.sex : 0);
		info.setTerminalType(1);
		return info;
	}

	// ------------------------------------------------------------------ app settings

	/** The form post of AsyncHttpClient.newInitAppSettingFromServer: the settings held in State. */
	String appSettings(Map<String, String> params) {
		JsonObject config = new JsonObject();
		for (Map.Entry<String, String> e : state.settings().entrySet()) {
			config.addProperty(e.getKey(), e.getValue());
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		o.addProperty("config", config.toString());
		return o.toString();
	}

	/** JSON posts of JsonHttpReqUtils: {"CMD":30008} power list, {"CMD":30012} role list. */
	String appConfigCmd(String text) {
		JsonObject req = JsonParser.parseString(text).getAsJsonObject();
		int cmd = req.has("CMD") ? req.get("CMD").getAsInt() : 0;
		JsonObject o = new JsonObject();
		if (cmd == 30008) {
			List<Power> list = new ArrayList<Power>();
			for (Map.Entry<Integer, String> e : state.powers().entrySet()) {
				Power p = new Power();
				p.setId(e.getKey());
				p.setName(e.getValue());
				list.add(p);
			}
			JsonObject obj = new JsonObject();
			obj.addProperty("power", gson.toJson(list));
			o.addProperty("CMD", 31008);
			o.addProperty("CODE", "0");
			o.add("OBJ", obj);
		} else if (cmd == 30012) {
			List<Role> list = new ArrayList<Role>();
			for (Map.Entry<String, byte[]> e : state.roles().entrySet()) {
				Role r = new Role();
				r.setUrl(e.getKey());
				r.setRoleType(e.getValue()[0]);
				r.setRoleLevel(e.getValue()[1]);
				list.add(r);
			}
			XRoleList roles = new XRoleList();
			roles.setxRole(list);
			o.addProperty("CMD", 31012);
			o.addProperty("CODE", "0");
			o.add("OBJ", gson.toJsonTree(roles));
		} else {
			o.addProperty("CMD", cmd + 1000);
			o.addProperty("CODE", "404");
		}
		return o.toString();
	}

	// ------------------------------------------------------------------ gifts

	/** The gift list of an item type (all gifts without one), as GetGiftInfoResp with result 200. */
	String giftList(Map<String, String> params) {
		List<GiftInfo> list = new ArrayList<GiftInfo>();
		for (State.Gift g : state.gifts(params.get("itemType"))) {
			GiftInfo info = new GiftInfo();
			info.setId(g.id);
			info.setName(g.name);
			info.setType(g.type);
			info.setPrice(g.price);
			info.setInitialPrice(g.price);
			info.setCurrencyType(g.currency);
			info.setCharmValue(g.charm);
			info.setIconUrl(ShopApi.picture("gift", g.id));
			info.setChatPicUrl(info.getIconUrl());
			RoomExtras.describe(info, g);
			list.add(info);
		}
		GetGiftInfoResp resp = new GetGiftInfoResp();
		resp.setResult(200);
		resp.setMsg("ok");
		resp.setGiftInfoList(list);
		return gson.toJson(resp);
	}

	// ------------------------------------------------------------------ plumbing

	private static int intParam(Map<String, String> params, String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static long longParam(Map<String, String> params, String name, long fallback) {
		try {
			return Long.parseLong(params.get(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A file of State: whole (200), or the range of a "Range: bytes=from-[to]" header (206). */
	private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = 0;
		int to = file.length - 1;
		if (range != null) {
			String[] fromTo = range.substring("bytes=".length()).split("-", 2);
			from = Integer.parseInt(fromTo[0]);
			if (!fromTo[1].isEmpty()) {
				to = Math.min(to, Integer.parseInt(fromTo[1]));
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
		OutputStream out = exchange.getResponseBody();
		out.write(file, from, to - from + 1);
		out.close();
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
