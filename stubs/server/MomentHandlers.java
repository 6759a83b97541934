package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server replacement: the HTTP side of the moments (ApiUrls /bbs/...: subjects,
 * replies, praises, reports), picture uploads (/img/upload), file uploads (table_up, table_pic)
 * and speech recognition (/speechDiscern), computed from Moments. Uploaded files are kept in State
 * and served back at the URLs the answers name. A request with a user id the server does not know
 * answers result 1.
 */
class MomentHandlers {

	private final State state;
	private final Moments moments;

	MomentHandlers(State state) {
		this.state = state;
		this.moments = state.moments;
	}

	/** The answer to a path of this part, or null for another path. */
	String handle(String host, String path, String contentType, byte[] body, String query) throws Exception {
		Map<String, List<String>> p = new HashMap<String, List<String>>();
		form(query, p);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			multipart(contentType, body, p);
		} else if (!path.endsWith("/table_up") && !path.endsWith("/table_pic")) {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		if (path.equals("/bbs/publishSubject")) {
			return publish(p);
		} else if (path.equals("/bbs/getUserCircleSubject")) {
			return circle(p);
		} else if (path.equals("/bbs/getSingleSubject")) {
			Moments.Subject s = moments.subject(num(p, "subjectId"));
			JsonObject o = new JsonObject();
			if (s != null) {
				o.add("subject", subject(s, num(p, "fenberixId")));
			}
			return o.toString();
		} else if (path.equals("/bbs/praiseSubject") || path.equals("/bbs/unpraiseSubject")) {
			return praise(p, path.equals("/bbs/praiseSubject"));
		} else if (path.equals("/bbs/getSubjectReply")) {
			return replies(p);
		} else if (path.equals("/bbs/publishReply")) {
			return publishReply(p);
		} else if (path.equals("/bbs/deleteSubject")) {
			Moments.Subject s = moments.subject(num(p, "subjectId"));
			if (s == null || s.owner != num(p, "fenberixId")) {
				return result(1, s == null ? "no such subject" : "not your subject");
			}
			moments.removeSubject(s.id);
			return result(0, "deleted");
		} else if (path.equals("/bbs/deleteReply")) {
			Moments.Subject s = moments.subject(num(p, "subjectId"));
			Moments.Reply r = moments.reply(num(p, "replyId"));
			long me = num(p, "fenberixId");
			if (s == null || r == null || (r.from != me && s.owner != me)) {
				return result(1, "can't delete this reply");
			}
			synchronized (moments) {
				s.replies.remove(r);
			}
			return result(0, "deleted");
		} else if (path.equals("/bbs/praiseReply")) {
			Moments.Reply r = moments.reply(num(p, "replyId"));
			if (r == null) {
				return result(1, "no such reply");
			}
			synchronized (moments) {
				if ("1".equals(one(p, "type"))) {
					r.praisers.add(num(p, "fenberixId"));
				} else {
					r.praisers.remove(num(p, "fenberixId"));
				}
			}
			return result(0, "ok");
		} else if (path.equals("/bbs/reportSubject")) {
			Moments.Subject s = moments.subject(num(p, "subjectId"));
			if (s == null) {
				return result(1, "no such subject");
			}
			synchronized (moments) {
				s.reports.add(num(p, "fenberixId") + ":" + one(p, "remark"));
			}
			return result(0, "reported");
		} else if (path.equals("/img/upload")) {
			return imageUpload(host, p);
		} else if (path.endsWith("/table_up") || path.endsWith("/table_pic")) {
			return fileUpload(host, p, body);
		} else if (path.equals("/speechDiscern")) {
			String text = moments.recognise(one(p, "speech"));
			JsonObject o = new JsonObject();
			o.addProperty("result", text != null ? 0 : 1);
			o.addProperty("msg", text != null ? "ok" : "speech not recognised");
			if (text != null) {
				o.addProperty("content", text);
			}
			return o.toString();
		}
		return null;
	}

	private String publish(Map<String, List<String>> p) throws Exception {
		State.User user = state.user(num(p, "fenberixId"));
		if (user == null) {
			return result(1, "unknown user");
		}
		List<String> pics = p.containsKey("pics") ? p.get("pics") : new ArrayList<String>();
		String content = one(p, "content");
		String voice = one(p, "voice");
		if ((content == null || content.isEmpty()) && pics.isEmpty() && voice == null) {
			return result(1, "empty subject");
		}
		Moments.Subject s = moments.addSubject(user, content, pics, voice, (int) num(p, "duration"));
		// the followers hear of the new subject (push 51)
		JsonObject msg = new JsonObject();
		msg.addProperty("fenberixId", user.id);
		msg.addProperty("iconUrl", user.iconUrl);
		msg.addProperty("nickname", user.nickName);
		for (State.User u : state.followersOf(user.id)) {
			push(u.id, 51, msg);
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		o.addProperty("subjectId", s.id);
		return o.toString();
	}

	/** incSelf 0: the subjects of the users I follow; 2: my own; else both. */
	private String circle(Map<String, List<String>> p) {
		final long me = num(p, "fenberixId");
		if (state.user(me) == null) {
			return result(1, "unknown user");
		}
		final String incSelf = one(p, "incSelf");
		int count = p.containsKey("count") ? (int) num(p, "count") : 8;
		Long maxId = p.containsKey("maxId") ? num(p, "maxId") : null;
		List<Moments.Subject> list = moments.subjects(owner -> {
			if ("2".equals(incSelf)) {
				return owner == me;
			}
			return state.follows(me, owner) || (!"0".equals(incSelf) && owner == me);
		}, maxId, count);
		JsonArray subjects = new JsonArray();
		for (Moments.Subject s : list) {
			subjects.add(subject(s, me));
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		o.add("subjects", subjects);
		return o.toString();
	}

	JsonObject subject(Moments.Subject s, long viewer) {
		synchronized (moments) {
			JsonObject o = new JsonObject();
			o.addProperty("id", s.id);
			o.addProperty("createTime", s.createTime);
			o.addProperty("fenberixId", s.owner);
			o.addProperty("nickName", s.nickName);
			o.addProperty("icon", s.icon);
			o.addProperty("content", s.content);
			JsonArray pics = new JsonArray();
			for (String pic : s.pics) {
				pics.add(pic);
			}
			o.add("pics", pics);
			if (s.voice != null) {
				o.addProperty("voice", s.voice);
				o.addProperty("duration", s.duration);
			}
			o.addProperty("replyCount", s.replies.size());
			o.addProperty("praised", s.praisers.contains(viewer) ? "1" : "0");
			o.addProperty("praiseCount", s.praisers.size());
			return o;
		}
	}

	private String praise(Map<String, List<String>> p, boolean praise) throws Exception {
		Moments.Subject s = moments.subject(num(p, "subjectId"));
		State.User user = state.user(num(p, "fenberixId"));
		if (s == null || user == null) {
			return result(1, s == null ? "no such subject" : "unknown user");
		}
		boolean changed;
		synchronized (moments) {
			changed = praise ? s.praisers.add(user.id) : s.praisers.remove(user.id);
		}
		if (praise && changed && s.owner != user.id) {
			push(s.owner, 22, notice(user, s));
		}
		return result(0, "ok");
	}

	private String replies(Map<String, List<String>> p) {
		Moments.Subject s = moments.subject(num(p, "subjectId"));
		JsonArray list = new JsonArray();
		if (s != null) {
			Long maxId = p.containsKey("maxId") ? num(p, "maxId") : null;
			int count = p.containsKey("count") ? (int) num(p, "count") : 8;
			synchronized (moments) {
				for (int i = s.replies.size() - 1; i >= 0 && list.size() < count; i--) {
					Moments.Reply r = s.replies.get(i);
					if (maxId == null || r.id < maxId) {
						JsonObject o = new JsonObject();
						o.addProperty("id", r.id);
						o.addProperty("fenberixId", r.from);
						o.addProperty("nickName", r.nickName);
						o.addProperty("icon", r.icon);
						o.addProperty("content", r.content);
						list.add(o);
					}
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("replies", list);
		return o.toString();
	}

	private String publishReply(Map<String, List<String>> p) throws Exception {
		Moments.Subject s = moments.subject(num(p, "subjectId"));
		State.User user = state.user(num(p, "fenberixId"));
		String content = one(p, "content");
		if (s == null || user == null || ((content == null || content.isEmpty()) && one(p, "voice") == null)) {
			return result(1, s == null ? "no such subject" : user == null ? "unknown user" : "empty reply");
		}
		moments.addReply(s.replies, s.id, user, content, one(p, "voice"));
		if (s.owner != user.id) {
			push(s.owner, 21, notice(user, s));
		}
		return result(0, "ok");
	}

	/** The msgObject of the comment (21) and praise (22) pushes: who, and which subject. */
	private static JsonObject notice(State.User from, Moments.Subject s) {
		JsonObject msg = new JsonObject();
		msg.addProperty("fenberixId", from.id);
		msg.addProperty("nickname", from.nickName);
		msg.addProperty("iconUrl", from.iconUrl);
		msg.addProperty("subjectId", s.id);
		msg.addProperty("subjectContent", s.content);
		return msg;
	}

	/** The two sizes of a picture (thumbImageUrl, originalImageUrl) are kept and named. */
	private String imageUpload(String host, Map<String, List<String>> p) {
		JsonObject root = new JsonObject();
		for (String part : new String[]{"thumbImageUrl", "originalImageUrl"}) {
			List<String> file = p.get(part);
			if (file == null) {
				JsonObject o = new JsonObject();
				o.addProperty("code", 1);
				o.addProperty("message", "no " + part);
				return o.toString();
			}
			root.addProperty(part, store(host, file.get(0), file.get(1).getBytes(StandardCharsets.ISO_8859_1)));
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.addProperty("message", "ok");
		o.add("root", root);
		return o.toString();
	}

	/** A file posted as the whole body (HttpReqUtil): kept under its name f; the one file is its own thumbnail. */
	private String fileUpload(String host, Map<String, List<String>> p, byte[] body) {
		JsonObject o = new JsonObject();
		if (body.length == 0) {
			o.addProperty("result", 1);
			o.addProperty("msg", "empty file");
			return o.toString();
		}
		String url = store(host, one(p, "f"), body);
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		o.addProperty("file_id", url);
		o.addProperty("thumbnail", url);
		return o.toString();
	}

	private String store(String host, String name, byte[] bytes) {
		String path = "/files/" + moments.newId() + "/" + (name == null || name.isEmpty() ? "file" : name);
		state.putFile(path, bytes);
		return "http://" + host + path;
	}

	private void push(long userId, int msgType, JsonObject msg) throws Exception {
		ProxyHandlers pusher = moments.pusher;
		if (pusher != null) {
			pusher.push(userId, msgType, msg);
		}
	}

	static String result(int result, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("msg", msg);
		return o.toString();
	}

	static String one(Map<String, List<String>> p, String name) {
		List<String> v = p.get(name);
		return v == null || v.isEmpty() || "null".equals(v.get(0)) ? null : v.get(0);
	}

	static long num(Map<String, List<String>> p, String name) {
		try {
			return Long.parseLong(one(p, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void form(String form, Map<String, List<String>> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
			into.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
		}
	}

	/**
	 * The parts of a multipart/form-data body: a plain field as its value; a file as {file name,
	 * bytes as ISO-8859-1 text}.
	 */
	static void multipart(String contentType, byte[] body, Map<String, List<String>> into) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = attribute(head, "name");
			String file = attribute(head, "filename");
			if (name == null) {
				continue;
			}
			List<String> list = into.computeIfAbsent(name, x -> new ArrayList<String>());
			if (file != null) {
				list.add(file);
				list.add(value);
			} else {
				list.add(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
