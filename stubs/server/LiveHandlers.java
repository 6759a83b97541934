package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server replacement: the HTTP requests of going live (live permission, on/off mic,
 * live figures and the pusher's speed report; the room card is ProfileHttp's). Answers are computed from
 * the request, State's users, rooms, follows and spends, and the broadcast records held here:
 * <ul>
 * <li>/lvb/canLiving.do: code 0 and signContract 1 for an anchor who signed the contract
 * (LiveHandlers.signContract), 0 otherwise;</li>
 * <li>/lvb/open.do: opens the room live and answers an rtmp push address with a new stream key;
 * /lvb/close.do ends the broadcast and keeps its figures;</li>
 * <li>/user/liveData.do: the figures of the anchor's last broadcast: viewers, gift coins received,
 * new fans, live time;</li>
 * <li>/saveSpeedInfo: the pusher's speed report, taken from a known user (/collect/videoInfo is
 * RoomHandlers').</li>
 * </ul>
 */
public class LiveHandlers {

	/** One broadcast: from open to close. */
	static class Broadcast {
		long roomId;
		String streamKey;
		long start;
		long end;
		int fansAtStart;
		int viewers;
		long gift;
		int newFans;
	}

	private static final Set<Long> contracts = new HashSet<Long>();
	private static final Map<Long, Broadcast> broadcasts = new HashMap<Long, Broadcast>();

	private final State state;

	public LiveHandlers(State state) {
		this.state = state;
	}

	/** Records that the anchor signed the anchor contract (done outside the app). */
	public static synchronized void signContract(long userId) {
		contracts.add(userId);
	}

	/** The push address of the anchor's broadcast, or null when not live. */
	public static synchronized String pushAddress(long userId) {
		Broadcast b = broadcasts.get(userId);
		return b == null || b.end != 0 ? null : "rtmp://push.streamapp.example/live/" + b.roomId + "?key=" + b.streamKey;
	}

	/** The answer of a path this part serves, or null for other paths. */
	public String handle(String path, Map<String, String> params, String contentType, byte[] body) throws Exception {
		if (path.equals("/lvb/canLiving.do")) {
			return canLive(params);
		} else if (path.equals("/lvb/open.do")) {
			return open(params);
		} else if (path.equals("/lvb/close.do")) {
			return close(params);
		} else if (path.equals("/user/liveData.do")) {
			return liveData(params);
		} else if (path.equals("/saveSpeedInfo")) {
			// The pusher's report: taken from a known user; nothing reads it back.
			return state.user(longParam(params, "fenberixId")) == null ? fail(1, "unknown user") : fail(0, "ok");
		}
		return null;
	}

	/** The user's room, made (not live) when the user has none. */
	/** The anchor's room; made, not live, on the first ask. */
	State.Room roomOf(State.User user) {
		synchronized (state) {
			State.Room room = state.roomOf(user.id);
			if (room == null) {
				room = state.openRoom(user, user.nickName, "", 0);
				room.live = false;
			}
			return room;
		}
	}

	private String canLive(Map<String, String> params) {
		State.User user = state.user(longParam(params, "fenberixId"));
		if (user == null) {
			return fail(1, "unknown user");
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		synchronized (LiveHandlers.class) {
			o.addProperty("signContract", contracts.contains(user.id) ? 1 : 0);
		}
		o.addProperty("msg", "ok");
		return o.toString();
	}

	private String open(Map<String, String> params) {
		State.User user = state.user(longParam(params, "fenberixId"));
		if (user == null) {
			return fail(1, "unknown user");
		}
		synchronized (LiveHandlers.class) {
			if (!contracts.contains(user.id)) {
				return fail(2, "no anchor contract");
			}
		}
		State.Room room = roomOf(user);
		String title = room.title;
		state.openRoom(user, title, room.label, 0);
		Broadcast b = new Broadcast();
		b.roomId = room.id;
		b.streamKey = state.randomText(16);
		b.start = room.startedAt;
		b.fansAtStart = state.fansCount(user.id);
		synchronized (LiveHandlers.class) {
			broadcasts.put(user.id, b);
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.addProperty("roomId", room.id);
		o.addProperty("upStreamAddress", pushAddress(user.id));
		return o.toString();
	}

	private String close(Map<String, String> params) {
		State.User user = state.user(longParam(params, "fenberixId"));
		Broadcast b;
		synchronized (LiveHandlers.class) {
			b = user == null ? null : broadcasts.get(user.id);
		}
		if (b == null || b.end != 0) {
			return fail(1, "not live");
		}
		end(state, b, state.room(b.roomId));
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.addProperty("msg", "ok");
		return o.toString();
	}

	/** Closes the broadcast in its room, keeping its figures (viewers, gift coins, new fans). */
	static void end(State state, Broadcast b, State.Room room) {
		b.end = System.currentTimeMillis();
		b.viewers = state.peopleCount(room);
		long gift = 0;
		for (long[] payer : state.roomRanking(room.id, b.start)) {
			gift += payer[1];
		}
		b.gift = gift;
		b.newFans = state.fansCount(room.anchorId) - b.fansAtStart;
		room.live = false;
	}

	/**
	 * A show that ends without the app's close (RoomHandlers.endShow): the anchor's open broadcast,
	 * or one from the room's start (with the fans counted from now), is closed with its figures.
	 */
	static void showEnded(State state, State.Room room) {
		Broadcast b;
		synchronized (LiveHandlers.class) {
			b = broadcasts.get(room.anchorId);
			if (b == null || b.end != 0) {
				b = new Broadcast();
				b.roomId = room.id;
				b.start = room.startedAt;
				b.fansAtStart = state.fansCount(room.anchorId);
				broadcasts.put(room.anchorId, b);
			}
		}
		end(state, b, room);
	}

	private String liveData(Map<String, String> params) {
		State.User user = state.user(longParam(params, "fenberixId"));
		Broadcast b;
		synchronized (LiveHandlers.class) {
			b = user == null ? null : broadcasts.get(user.id);
		}
		if (b == null) {
			return fail(1, "no broadcast");
		}
		long seconds = ((b.end != 0 ? b.end : System.currentTimeMillis()) - b.start) / 1000;
		JsonObject root = new JsonObject();
		root.addProperty("viewers", b.viewers);
		root.addProperty("gift", b.gift);
		root.addProperty("newFans", b.newFans);
		root.addProperty("liveTime", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.add("root", root);
		return o.toString();
	}

	private static String fail(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", message);
		o.addProperty("message", message);
		return o.toString();
	}

	private static long longParam(Map<String, String> params, String name) {
		try {
			return Long.parseLong(params.get(name));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/** A multipart/form-data body split into its named parts. */
	static class Multipart {
		static Map<String, byte[]> parse(String contentType, byte[] body) {
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			int b = contentType == null ? -1 : contentType.indexOf("boundary=");
			if (b < 0) {
				return parts;
			}
			byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, boundary, 0);
			while (pos >= 0) {
				int headStart = pos + boundary.length + 2;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
				int next = indexOf(body, boundary, headStart);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
				int n = head.indexOf("name=\"");
				if (n >= 0) {
					String name = head.substring(n + 6, head.indexOf('"', n + 6));
					byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
					System.arraycopy(body, headEnd + 4, value, 0, value.length);
					parts.put(name, value);
				}
				pos = next;
			}
			return parts;
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
