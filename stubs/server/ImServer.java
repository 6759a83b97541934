package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the server replacement: stands in for the MobileIMSDK server, the server side of the
 * client replacement in stubs/net/openmob/mobileimsdk (wire protocol at the top of its
 * ClientCoreSDK): UDP datagrams of one JSON object each on ConfigEntity.serverUDPPort.
 * <ul>
 * <li>login: the login name is the user id; a user State knows is logged in under that id (code 0),
 * an unknown one is refused (code 1);</li>
 * <li>data to a user id: relayed to that user's address, with "from"/"fromId" of the sender;
 * data to 0 (the server itself): when the content JSON names a room ("roomId", or the app's
 * "livetverRoomType"), the sender joins that room and the content is relayed to the room's other
 * logged-in members (the app's join, type 2, is answered with a type 0 and its leave, type 3, ends
 * the membership; neither is relayed); otherwise an error answers it;</li>
 * <li>ping: pong; logout: forgets the address.</li>
 * </ul>
 */
public class ImServer {

	private final State state;
	private DatagramSocket socket;
	private final Map<SocketAddress, Long> idByAddress = new HashMap<SocketAddress, Long>();
	private final Map<Long, SocketAddress> addressById = new HashMap<Long, SocketAddress>();

	public ImServer(State state) {
		this.state = state;
	}

	public void start(String host, int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[65536];
				while (!socket.isClosed()) {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					try {
						socket.receive(packet);
						handle(packet.getSocketAddress(), new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
					} catch (Exception e) {
						if (!socket.isClosed()) {
							ServerReplacement.log("im: " + e);
						}
					}
				}
			}
		}, "server-im");
		t.setDaemon(true);
		t.start();
	}

	private synchronized void handle(SocketAddress from, String text) throws IOException {
		JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
		String type = msg.has("t") ? msg.get("t").getAsString() : "";
		JsonObject answer = new JsonObject();
		if ("login".equals(type)) {
			State.User user = null;
			try {
				user = state.user(Long.valueOf(msg.get("name").getAsString()));
			} catch (RuntimeException e) {
				user = null;
			}
			answer.addProperty("t", "login");
			if (user == null) {
				answer.addProperty("userId", 0);
				answer.addProperty("code", 1);
			} else {
				forget(from);
				SocketAddress old = addressById.put(user.id, from);
				if (old != null && !old.equals(from)) {
					idByAddress.remove(old);
					JsonObject kick = new JsonObject();
					kick.addProperty("t", "kick");
					kick.addProperty("code", 1);
					send(old, kick);
				}
				idByAddress.put(from, user.id);
				answer.addProperty("userId", (int) user.id);
				answer.addProperty("code", 0);
			}
			send(from, answer);
			return;
		}
		Long id = idByAddress.get(from);
		if ("logout".equals(type)) {
			forget(from);
			return;
		}
		if ("ping".equals(type)) {
			answer.addProperty("t", "pong");
			send(from, answer);
			return;
		}
		if (id == null) {
			error(from, 401, "not logged in");
			return;
		}
		if ("data".equals(type)) {
			long to = msg.has("to") ? msg.get("to").getAsLong() : 0;
			String content = msg.has("content") && !msg.get("content").isJsonNull() ? msg.get("content").getAsString() : "";
			if (to != 0) {
				SocketAddress target = addressById.get(to);
				if (target == null) {
					error(from, 404, "receiver " + to + " is not online");
					return;
				}
				state.addMessage(id, to, content);
				send(target, data(id, content));
				return;
			}
			Long room = roomOf(content);
			if (room == null || state.room(room) == null) {
				error(from, 400, "no room named in the message");
				return;
			}
			State.Room r = state.room(room);
			int kind = modelType(content);
			if (kind == 3) {
				// the app's leave (IMClientManager.logoutRoomIM)
				synchronized (state) {
					r.members.remove(id);
				}
				return;
			}
			state.join(room, id);
			if (kind == 2) {
				// the app's join (IMClientManager.loginRoomIM), answered with the type 0 it waits for
				JsonObject joined = new JsonObject();
				joined.addProperty("type", 0);
				joined.addProperty("livetverRoomType", room);
				send(from, data(0, joined.toString()));
				return;
			}
			Long[] members;
			synchronized (state) {
				members = r.members.toArray(new Long[0]);
			}
			for (Long member : members) {
				SocketAddress target = addressById.get(member);
				if (member.longValue() != id && target != null) {
					send(target, data(id, content));
				}
			}
			return;
		}
		error(from, 400, "unknown message type " + type);
	}

	/** The type of the app's IMObjectModel in the content (2 join, 3 leave), -1 for none. */
	private static int modelType(String content) {
		JsonObject o = JsonParser.parseString(content).getAsJsonObject();
		return o.has("livetverRoomType") && o.has("type") ? o.get("type").getAsInt() : -1;
	}

	/**
	 * The answer to /im/choiceConfig: the channel whose room messages the app shows (ImChoiceConfigResp
	 * type): 0 the proxy's room pushes, as RoomHandlers sends them, 1 the room groups of this part.
	 */
	public static volatile int roomChannel;

	static String choiceConfig() {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		o.addProperty("type", roomChannel);
		return o.toString();
	}

	private static Long roomOf(String content) {
		try {
			JsonObject o = JsonParser.parseString(content).getAsJsonObject();
			if (o.has("roomId")) {
				return o.get("roomId").getAsLong();
			}
			if (o.has("livetverRoomType")) {
				return o.get("livetverRoomType").getAsLong();
			}
		} catch (RuntimeException e) {
			// not JSON
		}
		return null;
	}

	private JsonObject data(long fromId, String content) {
		JsonObject o = new JsonObject();
		o.addProperty("t", "data");
		o.addProperty("from", String.valueOf(fromId));
		o.addProperty("fromId", (int) fromId);
		o.addProperty("content", content);
		return o;
	}

	private void error(SocketAddress to, int code, String text) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("t", "error");
		o.addProperty("code", code);
		o.addProperty("msg", text);
		send(to, o);
	}

	private void forget(SocketAddress from) {
		Long id = idByAddress.remove(from);
		if (id != null && from.equals(addressById.get(id))) {
			addressById.remove(id);
		}
	}

	private void send(SocketAddress to, JsonObject message) throws IOException {
		byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(bytes, bytes.length, to));
	}
}
