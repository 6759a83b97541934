package server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryHistoryRoomsResp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server replacement: the profile requests over HTTP, computed from State and its
 * Profiles.
 * <ul>
 * <li>/user/info.do, /user/update.do: the base profile (nickname, avatar, sex, birthday, signature);
 * an avatar sent as a file part is kept (State.putFile) and its URL becomes the avatar;</li>
 * <li>/room/info.do, /room/update.do: the label content (location, languages, hashtags) and the
 * cover photo, kept the same way;</li>
 * <li>/black/save, /black/delete, /black/query: the blacklist (fenberixId the blocked user,
 * opFenberixId the one who blocks); the query answers 1 when opFenberixId blocked fenberixId, 2 when
 * fenberixId blocked opFenberixId, else 0;</li>
 * <li>/room/historyList: the rooms of a list of room ids, as QueryHistoryRoomsResp.</li>
 * </ul>
 */
class ProfileHttp {

	/** Where uploaded photos are served from (the image host is pointed here by the hosts file). */
	static final String PHOTO_HOST = "http://img.service.example";

	private final State state;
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

	ProfileHttp(State state) {
		this.state = state;
	}

	/** The answer for a profile path, or null for any other path. */
	String handle(String path, Map<String, String> params, String contentType, byte[] body) throws Exception {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType, body, params, files);
		}
		if (path.equals("/user/info.do") || path.equals("/user/update.do")) {
			return baseInfo(path.equals("/user/update.do"), params, files);
		} else if (path.equals("/room/info.do") || path.equals("/room/update.do")) {
			return roomInfo(path.equals("/room/update.do"), params, files);
		} else if (path.equals("/black/save") || path.equals("/black/delete") || path.equals("/black/query")) {
			return black(path, params);
		} else if (path.equals("/room/historyList")) {
			return history(params);
		}
		return null;
	}

	private String baseInfo(boolean update, Map<String, String> params, Map<String, byte[]> files) throws Exception {
		State.User user = state.user(id(params.get("fenberixId")));
		JsonObject o = new JsonObject();
		if (user == null) {
			o.addProperty("code", ProxyHandlers.UNKNOWN_USER);
			o.addProperty("message", "unknown user");
			return o.toString();
		}
		if (update) {
			String nickname = params.get("nickName");
			if (nickname != null && (nickname.trim().isEmpty() || nickname.getBytes("UTF-8").length > 30)) {
				o.addProperty("code", ProxyHandlers.WRONG_CODE);
				o.addProperty("message", "a nickname needs 1 to 30 bytes");
				return o.toString();
			}
			synchronized (state) {
				if (nickname != null) {
					user.nickName = nickname.trim();
				}
				if (params.get("sex") != null) {
					user.sex = Byte.parseByte(params.get("sex"));
				}
				if (params.get("birthday") != null) {
					user.birthday = params.get("birthday");
				}
				if (params.get("sign") != null) {
					user.signature = params.get("sign");
				}
			}
			if (files.containsKey("iconUrl")) {
				String url = keep(user, "icon", files.get("iconUrl"));
				synchronized (state) {
					user.iconUrl = url;
				}
				state.profiles.setBigIcon(user.id, url);
			}
		}
		o.addProperty("code", 0);
		o.addProperty("nickname", user.nickName);
		o.addProperty("iconUrl", user.iconUrl);
		o.addProperty("sex", user.sex);
		o.addProperty("birthday", user.birthday);
		o.addProperty("sign", user.signature);
		return o.toString();
	}

	private String roomInfo(boolean update, Map<String, String> params, Map<String, byte[]> files) {
		State.User user = state.user(id(params.get("fenberixId")));
		JsonObject o = new JsonObject();
		if (user == null) {
			o.addProperty("code", ProxyHandlers.UNKNOWN_USER);
			o.addProperty("message", "unknown user");
			return o.toString();
		}
		if (update) {
			if (params.get("labelContent") != null) {
				state.profiles.setLabel(user.id, params.get("labelContent"));
			}
			if (files.containsKey("coverImageUrl")) {
				state.profiles.setCover(user.id, keep(user, "cover", files.get("coverImageUrl")));
			}
		}
		State.Room room = new LiveHandlers(state).roomOf(user);
		o.addProperty("code", 0);
		o.addProperty("fenberixId", user.id);
		o.addProperty("labelContent", state.profiles.label(user.id));
		o.addProperty("roomId", room.id);
		o.addProperty("roomName", room.title);
		o.addProperty("coverImageUrl", state.profiles.cover(user.id));
		o.addProperty("shareImageUrl", state.profiles.cover(user.id));
		return o.toString();
	}

	private String black(String path, Map<String, String> params) {
		State.User target = state.user(id(params.get("fenberixId")));
		State.User blocker = state.user(id(params.get("opFenberixId")));
		JsonObject o = new JsonObject();
		if (target == null || blocker == null || target == blocker) {
			o.addProperty("result", ProxyHandlers.UNKNOWN_USER);
			o.addProperty("msg", "unknown user");
			return o.toString();
		}
		if (!path.equals("/black/query")) {
			state.profiles.block(blocker.id, target.id, path.equals("/black/save"));
		}
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		o.addProperty("data", state.profiles.blocks(blocker.id, target.id) ? 1 : state.profiles.blocks(target.id, blocker.id) ? 2 : 0);
		return o.toString();
	}

	/** The rooms whose ids are listed (comma-separated), in that order; unknown ids are left out. */
	private String history(Map<String, String> params) {
		List<QueryUserShowInfo> rooms = new ArrayList<QueryUserShowInfo>();
		HttpApi api = new HttpApi(state);
		String ids = params.get("roomIds");
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			State.Room room = state.room(id(id));
			if (room != null) {
				rooms.add(api.showInfo(room));
			}
		}
		QueryHistoryRoomsResp resp = new QueryHistoryRoomsResp();
		resp.setResult(0L);
		resp.setMsg("ok");
		resp.setQueryUserShowInfo(rooms);
		return gson.toJson(resp);
	}

	/** Keeps an uploaded photo of the user where the http side serves it; returns its URL. */
	private String keep(State.User user, String kind, byte[] bytes) {
		String path = "/photo/" + user.id + "/" + kind + "-" + state.profiles.nextUpload() + ".jpg";
		state.putFile(path, bytes);
		return PHOTO_HOST + path;
	}

	private static long id(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return -1L;
		}
	}

	/** The parts of a multipart/form-data body: text parts into params, file parts into files. */
	private static void parseMultipart(String contentType, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
		// ISO-8859-1 keeps each byte as one char, so offsets in the text are offsets in the body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int next = text.indexOf("\r\n" + delimiter, start);
			if (next < 0) {
				break;
			}
			String part = text.substring(start + 2, next);
			int headEnd = part.indexOf("\r\n\r\n");
			String head = part.substring(0, headEnd);
			String name = attribute(head, "name");
			byte[] content = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
			if (attribute(head, "filename") != null) {
				files.put(name, content);
			} else if (name != null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
	}

	private static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}
}
