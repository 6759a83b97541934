package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.response.HistoryChatMsg;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHarvestInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserStateInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.RoomHistoryMsgReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.RoomHistoryMsgResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.SetUserInOutRoomReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.SetUserInOutRoomResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.XRoomMsg;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagCancelReq;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagReq;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagResp;
import com.pelrarex.network.protocol.packet.chatroom.GetRoomUserNumberReq;
import com.pelrarex.network.protocol.packet.chatroom.GetRoomUserNumberResp;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomResp;
import com.pelrarex.network.protocol.packet.chatroom.PushDataNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomTextNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserListNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLoginNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLogoutNotify;
import com.pelrarex.network.protocol.packet.chatroom.SendTextReq;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;
import com.pelrarex.network.protocol.packet.chatroom.vo.RoomUserInfo;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server replacement: the chat room of each live room. Over TCP the room login and
 * logout (LoginRoomReq/LogoutRoomReq, with the user list to the one who enters and the entry and
 * exit notifies to the others), room text (SendTextReq, relayed as RoomTextNotify to the others and
 * kept as the room's history), the history by index (ProxySccReq QA/ROOM_MSG_BY_INDEX), the people
 * count (ProxySccReq LB/SESSION CMD 30001, GetRoomUserNumberReq), gags (ControlGagReq and
 * ControlGagCancelReq by the room's anchor, from a user's card or with a block; RoomGagNotify and
 * RoomGagCancelNotify to everyone in the room) and the in/out report; over HTTP the show detail,
 * people count, room order for paging, chat history, vests (the room's members), speak, login
 * report and the room's top consumers. Members are kept per connection (guests share one id), in
 * memory, with the room's chat and gags.
 */
public class RoomHandlers {

	private static final long DAY = 24L * 3600 * 1000;
	/** Messages each room keeps for its history. */
	private static final int HISTORY = 100;

	/** One connection in a room. */
	static class Member {
		ProxyServer.Session session;
		long id;
		String nickname;
		UserData detail;
		/** Whether the room was told of this entry (push 50), once per entry. */
		boolean entryPushed;
	}

	/** The chat room of one live room. */
	static class Live {
		final List<Member> members = new CopyOnWriteArrayList<Member>();
		final List<RoomTextNotify> history = new ArrayList<RoomTextNotify>();
		long nextIndex = 1;
		/** Gagged user id to the time (ms) the gag ends. */
		final Map<Long, Long> gags = new ConcurrentHashMap<Long, Long>();
	}

	private static final Map<Long, Live> lives = new ConcurrentHashMap<Long, Live>();
	/** The play statistics uploaded (/collect/videoInfo), each a map of its fields. */
	static final List<Map<String, String>> videoInfos = new CopyOnWriteArrayList<Map<String, String>>();
	private static TlvStore store;

	private final State state;
	private final Gson gson = new Gson();

	RoomHandlers(State state) {
		this.state = state;
	}

	static synchronized TlvStore store() throws Exception {
		if (store == null) {
			store = TlvUtil.initialTlvStore();
		}
		return store;
	}

	static Live live(long roomId) {
		Live live = lives.get(roomId);
		if (live == null) {
			lives.putIfAbsent(roomId, new Live());
			live = lives.get(roomId);
		}
		return live;
	}

	/** The user ids in the room (guests once), for tests and the people count. */
	public static List<Long> memberIds(long roomId) {
		List<Long> ids = new ArrayList<Long>();
		for (Member m : live(roomId).members) {
			if (!m.session.socket.isClosed() && !ids.contains(m.id)) {
				ids.add(m.id);
			}
		}
		return ids;
	}

	static boolean gagged(long roomId, long userId) {
		Long until = live(roomId).gags.get(userId);
		return until != null && until > System.currentTimeMillis();
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) throws Exception {
		if (request instanceof LoginRoomReq) {
			return login(session, (LoginRoomReq) request);
		} else if (request instanceof LogoutRoomReq) {
			LogoutRoomReq req = (LogoutRoomReq) request;
			leave(session, req.getRoomId());
			LogoutRoomResp resp = new LogoutRoomResp();
			resp.setRoomId(req.getRoomId());
			return resp;
		} else if (request instanceof SendTextReq) {
			return text(session, (SendTextReq) request);
		} else if (request instanceof ProxySccReq) {
			return scc((ProxySccReq) request);
		} else if (request instanceof GetRoomUserNumberReq) {
			GetRoomUserNumberResp resp = new GetRoomUserNumberResp();
			State.Room room = state.room(((GetRoomUserNumberReq) request).getRoomId());
			resp.setResult(room == null ? 0L : (long) peopleCount(room));
			return resp;
		} else if (request instanceof ControlGagReq) {
			return gag(session, (ControlGagReq) request);
		} else if (request instanceof ControlGagCancelReq) {
			return ungag(session, (ControlGagCancelReq) request);
		} else if (request instanceof SetUserInOutRoomReq) {
			return new SetUserInOutRoomResp();
		} else if (request instanceof UserGiveGiftReq) {
			return giveGift(session, (UserGiveGiftReq) request);
		}
		return new RoomExtras(state).handle(session, request);
	}

	// ------------------------------------------------------------------ login, logout

	private LoginRoomResp login(ProxyServer.Session session, LoginRoomReq req) throws Exception {
		LoginRoomResp resp = new LoginRoomResp();
		State.Room room = req.getRoomId() == null ? null : state.room(req.getRoomId());
		if (room == null || req.getFenberixId() == null) {
			resp.setResult(ProxyHandlers.UNKNOWN_USER);
			resp.setMsg("no such room");
			return resp;
		}
		// One room per connection: entering this one leaves any other.
		for (Long other : lives.keySet()) {
			if (other != room.id) {
				leave(session, other);
			}
		}
		Live live = live(room.id);
		Member me = member(session, room.id);
		boolean entering = me == null;
		if (entering) {
			me = new Member();
			me.session = session;
			live.members.add(me);
		}
		State.User user = state.user(req.getFenberixId());
		me.id = req.getFenberixId();
		me.nickname = user != null ? user.nickName : req.getUserName();
		me.detail = req.getUserData() != null ? req.getUserData() : new UserData();
		state.join(room.id, me.id);

		List<RoomUserInfo> others = new ArrayList<RoomUserInfo>();
		for (Member m : live.members) {
			if (m != me && !m.session.socket.isClosed()) {
				RoomUserInfo info = new RoomUserInfo();
				info.setFenberixId(m.id);
				info.setNickname(m.nickname);
				info.setDetail(m.detail);
				others.add(info);
			}
		}
		RoomUserListNotify list = new RoomUserListNotify();
		list.setUserList(others);
		session.send(list);
		RoomUserLoginNotify entered = new RoomUserLoginNotify();
		entered.setFenberixId(me.id);
		entered.setNickname(me.nickname);
		entered.setDetail(me.detail);
		if (entering) {
			toRoom(room.id, entered, session);
		}
		WatchHandlers.enteredRoom(state, session);

		boolean gagged = gagged(room.id, me.id);
		resp.setResult(ProxyHandlers.OK);
		resp.setRoomId(room.id);
		resp.setRoomMode(0L);
		resp.setRole((byte) (me.id == room.anchorId ? 1 : 0));
		resp.setGagState(gagged ? 1 : 0);
		resp.setGagTime(gagged ? (live.gags.get(me.id) - System.currentTimeMillis()) / 1000 : 0L);
		return resp;
	}

	/** Takes the connection out of the room and tells the others. */
	private void leave(ProxyServer.Session session, Long roomId) throws Exception {
		if (roomId == null) {
			return;
		}
		Member me = member(session, roomId);
		if (me == null) {
			return;
		}
		live(roomId).members.remove(me);
		if (!memberIds(roomId).contains(me.id)) {
			State.Room room = state.room(roomId);
			if (room != null) {
				synchronized (state) {
					room.members.remove(me.id);
				}
			}
		}
		RoomUserLogoutNotify left = new RoomUserLogoutNotify();
		left.setFenberixId(me.id);
		left.setNickname(me.nickname);
		toRoom(roomId, left, session);
	}

	static Member member(ProxyServer.Session session, Long roomId) {
		if (roomId == null) {
			return null;
		}
		for (Member m : live(roomId).members) {
			if (m.session == session) {
				return m;
			}
		}
		return null;
	}

	/** Sends the notify to every connection in the room but the one left out (null: all). */
	static void toRoom(long roomId, TlvSignal notify, ProxyServer.Session except) {
		Live live = live(roomId);
		for (Member m : live.members) {
			if (m.session == except) {
				continue;
			}
			try {
				m.session.send(notify);
			} catch (Exception e) {
				live.members.remove(m);
			}
		}
	}

	/**
	 * The anchor's show ends: the room goes offline with the show's figures kept (LiveHandlers),
	 * and everyone in it gets the end push (PushDataNotify "21|{fenberixId}").
	 */
	public static void endShow(State state, long roomId) {
		State.Room room = state.room(roomId);
		synchronized (state) {
			LiveHandlers.showEnded(state, room);
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("fenberixId", room.anchorId);
		PushDataNotify notify = new PushDataNotify();
		notify.setData(("21|" + msg).getBytes(StandardCharsets.UTF_8));
		toRoom(roomId, notify, null);
	}

	int peopleCount(State.Room room) {
		return room.audience + memberIds(room.id).size();
	}

	// ------------------------------------------------------------------ text, history, gags

	/** Keeps the text in the room's history and relays it to the others; a gagged user's is dropped. */
	private TlvSignal text(ProxyServer.Session session, SendTextReq req) throws Exception {
		Member me = member(session, req.getRoomId());
		if (me == null || gagged(req.getRoomId(), me.id) || req.getContent() == null) {
			return ProxyServer.NO_REPLY;
		}
		say(req.getRoomId(), me.id, me.nickname, req.getContent(), req.getMessageExt(), session);
		return ProxyServer.NO_REPLY;
	}

	/**
	 * A user's text in the room: kept in its history (with the next index) and sent as
	 * RoomTextNotify to everyone in it but the sender's own connection (null: all).
	 */
	public static RoomTextNotify say(long roomId, long userId, String nickname, byte[] content, MessageExt ext, ProxyServer.Session except) {
		RoomTextNotify notify = new RoomTextNotify();
		notify.setFenberixId(userId);
		notify.setNickname(nickname);
		notify.setData(content);
		notify.setUserExt(ext);
		Live live = live(roomId);
		synchronized (live) {
			notify.setIndex(live.nextIndex++);
			live.history.add(notify);
			if (live.history.size() > HISTORY) {
				live.history.remove(0);
			}
		}
		toRoom(roomId, notify, except);
		return notify;
	}

	/** The texts kept for the room, oldest first. */
	public static List<String> history(long roomId) {
		List<String> texts = new ArrayList<String>();
		Live live = live(roomId);
		synchronized (live) {
			for (RoomTextNotify n : live.history) {
				texts.add(n.getFenberixId() + ":" + new String(n.getData(), StandardCharsets.UTF_8));
			}
		}
		return texts;
	}

	/**
	 * QA/ROOM_MSG_BY_INDEX: the room's messages from an index on (a negative count: the last ones);
	 * LB/SESSION CMD 30001: the people count of the rooms named.
	 */
	private ProxySccResp scc(ProxySccReq req) throws Exception {
		ProxySccResp resp = new ProxySccResp();
		resp.setUuid(req.getUuid());
		if ("QA".equals(req.getMoudle()) && "ROOM_MSG_BY_INDEX".equals(req.getCmdstr())) {
			RoomHistoryMsgReq q = (RoomHistoryMsgReq) TlvCodecUtil.decodeTlvSignal(req.getPacket(), RoomHistoryMsgReq.class,
					store().getTlvFieldMeta(RoomHistoryMsgReq.class), store());
			List<XRoomMsg> found = new ArrayList<XRoomMsg>();
			long count = q.getCount() == null ? 0 : q.getCount();
			long from = q.getIndex() == null ? 0 : q.getIndex();
			Live live = live(q.getRoomid() == null ? 0L : q.getRoomid());
			synchronized (live) {
				List<RoomTextNotify> picked = new ArrayList<RoomTextNotify>();
				for (RoomTextNotify n : live.history) {
					if (n.getIndex() >= from) {
						picked.add(n);
					}
				}
				int n = (int) Math.min(Math.abs(count), picked.size());
				picked = count < 0 ? picked.subList(picked.size() - n, picked.size()) : picked.subList(0, n);
				for (RoomTextNotify t : picked) {
					XRoomMsg msg = new XRoomMsg();
					msg.setData(t);
					msg.setIndex(t.getIndex());
					found.add(msg);
				}
			}
			RoomHistoryMsgResp history = new RoomHistoryMsgResp();
			history.setxRoomMsg(found);
			history.setCount(found.size());
			resp.setResult(ProxyHandlers.OK);
			resp.setPacket(TlvUtil.encodeTlvSignalBody(history, store()));
		} else if ("LB".equals(req.getMoudle()) && "SESSION".equals(req.getCmdstr())) {
			JsonObject json = JsonParser.parseString(new String(req.getPacket(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject answer = new JsonObject();
			answer.addProperty("CMD", json.get("CMD").getAsInt() + 1000);
			if (json.get("CMD").getAsInt() == 30001) {
				JsonObject counts = new JsonObject();
				for (com.google.gson.JsonElement id : json.getAsJsonObject("OBJ").getAsJsonArray("roomId")) {
					State.Room room = state.room(id.getAsLong());
					counts.addProperty(id.getAsString(), room == null ? 0 : peopleCount(room));
				}
				JsonObject obj = new JsonObject();
				obj.add("peopleCount", counts);
				answer.addProperty("CODE", 0);
				answer.add("OBJ", obj);
			} else {
				answer.addProperty("CODE", (int) ProxyHandlers.NOT_SERVED);
				answer.addProperty("ERROR", "unknown CMD");
			}
			resp.setResult(ProxyHandlers.OK);
			resp.setPacket(answer.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			resp.setResult(ProxyHandlers.NOT_SERVED);
		}
		return resp;
	}

	/**
	 * The room of the session's user that a gag acts in: the app names it by the user's own id (a
	 * user's card in the anchor's live room, or a block from outside any room), or by its room id;
	 * null when the user anchors no such room.
	 */
	private State.Room actingRoom(State.User user, Long actionRoomId) {
		State.Room room = user == null || actionRoomId == null ? null : state.roomOf(user.id);
		return room != null && (actionRoomId == user.id || actionRoomId == room.id) ? room : null;
	}

	/**
	 * The room's anchor gags a user for relieveTime milliseconds; everyone in the room is told. A
	 * gag from a user who anchors no room (a block) has no room to act in and is only answered.
	 */
	private ControlGagResp gag(ProxyServer.Session session, ControlGagReq req) throws Exception {
		ControlGagResp resp = new ControlGagResp();
		resp.setTargetId(req.getSilencedUserId());
		State.User user = session.getUser();
		if (user == null || req.getActionRoomId() == null || req.getSilencedUserId() == null || state.user(req.getSilencedUserId()) == null) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			return resp;
		}
		State.Room room = actingRoom(user, req.getActionRoomId());
		if (room != null) {
			gag(state, room.id, req.getSilencedUserId(), req.getRelieveTime() == null ? 0 : req.getRelieveTime() / 1000);
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setOperatorId(user.id);
		return resp;
	}

	/**
	 * The anchor lifts a gag: the others in the room are told (fenberixId the user, userId the
	 * anchor); the anchor's own answer names the user as userId, as the card reads it.
	 */
	private TlvSignal ungag(ProxyServer.Session session, ControlGagCancelReq req) {
		State.User user = session.getUser();
		if (user == null || req.getActionRoomId() == null || req.getSilencedUserId() == null) {
			return null;
		}
		State.Room room = actingRoom(user, req.getActionRoomId());
		if (room != null) {
			live(room.id).gags.remove(req.getSilencedUserId());
			RoomGagCancelNotify notify = new RoomGagCancelNotify();
			notify.setFenberixId(req.getSilencedUserId());
			notify.setUserId(user.id);
			toRoom(room.id, notify, session);
		}
		RoomGagCancelNotify notify = new RoomGagCancelNotify();
		notify.setFenberixId(user.id);
		notify.setUserId(req.getSilencedUserId());
		return notify;
	}

	/** Gags the user in the room for that many seconds; everyone in the room is told. */
	public static void gag(State state, long roomId, long userId, long seconds) {
		live(roomId).gags.put(userId, System.currentTimeMillis() + seconds * 1000);
		State.User target = state.user(userId);
		RoomGagNotify notify = new RoomGagNotify();
		notify.setFenberixId(userId);
		notify.setGagTime((int) seconds);
		notify.setNickName(target != null ? target.nickName : String.valueOf(userId));
		toRoom(roomId, notify, null);
	}

	// ------------------------------------------------------------------ gifts

	/** Result of a gift the giver's balance does not cover (the app offers a recharge). */
	static final long BALANCE_TOO_LOW = 9L;

	/**
	 * The logged-in user gives goodsItems of a gift in the room: paid from the balance of the
	 * gift's currency (result 9 when it does not cover it), counted as a spend to the receiver
	 * (the room's anchor when none is named), and pushed to the others in the room as
	 * PushDataNotify "2|{UserGiveGiftNotify}".
	 */
	private UserGiveGiftResp giveGift(ProxyServer.Session session, UserGiveGiftReq req) throws Exception {
		UserGiveGiftResp resp = new UserGiveGiftResp();
		resp.setGoodsId(req.goodsId);
		State.User user = session.getUser();
		State.Gift gift = null;
		for (State.Gift g : state.gifts(null)) {
			if (String.valueOf(g.id).equals(req.goodsId)) {
				gift = g;
			}
		}
		State.Room room = req.roomId == null ? null : state.room(req.roomId);
		if (user == null || req.fenberixId == null || req.fenberixId != user.id || gift == null) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg(gift == null ? "no such gift" : "not logged in as this user");
			return resp;
		}
		int items = req.goodsItems == null || req.goodsItems < 1 ? 1 : req.goodsItems;
		long cost = (long) gift.price * items;
		Long receiver = req.recevierFenberixId != null ? req.recevierFenberixId : room != null ? room.anchorId : null;
		synchronized (state) {
			if (state.balance(user, gift.currency) < cost) {
				resp.setResult(BALANCE_TOO_LOW);
				resp.setMsg("balance too low");
				resp.setBalance(String.valueOf(state.balance(user, gift.currency)));
				return resp;
			}
			state.credit(user, gift.currency, -cost);
			if (receiver != null && cost > 0) {
				state.spend(user.id, receiver, cost, System.currentTimeMillis());
			}
		}
		if (room != null && !RoomExtras.loudspeaker(state, room, user, gift, req)) {
			JsonObject notify = new JsonObject();
			notify.addProperty("fenberixId", user.id);
			notify.addProperty("nickname", user.nickName);
			notify.addProperty("iconUrl", user.iconUrl);
			notify.addProperty("recevierFenberixId", receiver);
			State.User to = receiver == null ? null : state.user(receiver);
			notify.addProperty("recevierNickname", to != null ? to.nickName : "");
			notify.addProperty("goodsId", String.valueOf(gift.id));
			notify.addProperty("goodsName", gift.name);
			notify.addProperty("goodsType", gift.type);
			notify.addProperty("goodsItems", items);
			notify.addProperty("price", gift.price);
			notify.addProperty("chatPicUrl", ShopApi.picture("gift", gift.id));
			RoomExtras.describe(notify, gift, req);
			PushDataNotify push = new PushDataNotify();
			push.setData(("2|" + notify).getBytes(StandardCharsets.UTF_8));
			toRoom(room.id, push, session);
		}
		if (room != null) {
			RoomExtras.levelUp(state, room, user, cost);
			RoomExtras.lucky(state, room, user, gift, items);
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setMsg("ok");
		resp.setGoodsName(gift.name);
		resp.setGoodsItems(items);
		resp.setGoodsPrice(gift.price);
		resp.setBalance(String.valueOf(state.balance(user, gift.currency)));
		return resp;
	}

	// ------------------------------------------------------------------ http

	/** The answer to a room path of the HTTP API, or null when the path is not one of these. */
	String http(String path, Map<String, String> params) {
		if (path.equals("/gift/all")) {
			return new HttpApi(state).giftList(new java.util.HashMap<String, String>());
		} else if (path.equals("/collect/videoInfo")) {
			videoInfos.add(new java.util.HashMap<String, String>(params));
			JsonObject o = new JsonObject();
			o.addProperty("result", 0);
			o.addProperty("count", videoInfos.size());
			return o.toString();
		} else if (path.equals("/room/showDetail")) {
			return showDetail(params);
		} else if (path.equals("/room/peopleCount")) {
			State.Room room = state.room(longParam(params, "roomId"));
			JsonObject o = new JsonObject();
			o.addProperty("result", room == null ? 404 : 200);
			o.addProperty("peopleCardinal", room == null ? 0 : room.audience);
			o.addProperty("peopleCount", room == null ? 0 : memberIds(room.id).size());
			return o.toString();
		} else if (path.equals("/room/changeList") || path.equals("/room/recommend")) {
			// The live rooms, hottest first: the order of paging in a room, and the rooms offered
			// when its anchor is offline.
			HttpApi api = new HttpApi(state);
			List<QueryUserShowInfo> rooms = new ArrayList<QueryUserShowInfo>();
			com.google.gson.JsonArray models = new com.google.gson.JsonArray();
			for (State.Room room : state.hotRooms()) {
				rooms.add(api.showInfo(room));
				JsonObject m = new JsonObject();
				m.addProperty("roomId", room.id);
				m.addProperty("fenberixId", room.anchorId);
				m.addProperty("roomName", room.title);
				m.addProperty("peopleCount", memberIds(room.id).size());
				m.addProperty("peopleCardinal", room.audience);
				m.addProperty("showType", room.showType);
				models.add(m);
			}
			JsonObject o = new JsonObject();
			if (path.equals("/room/changeList")) {
				o.addProperty("result", 0);
				o.add("queryUserShowInfo", gson.toJsonTree(rooms));
			} else {
				JsonObject root = new JsonObject();
				root.add("rooms", models);
				o.addProperty("code", 0);
				o.add("root", root);
			}
			return o.toString();
		} else if (path.equals("/room/historyMessage")) {
			List<HistoryChatMsg> messages = new ArrayList<HistoryChatMsg>();
			Live live = live(longParam(params, "roomId"));
			synchronized (live) {
				for (RoomTextNotify n : live.history) {
					HistoryChatMsg m = new HistoryChatMsg();
					m.setFenberixId(n.getFenberixId());
					m.setNickname(n.getNickname());
					m.setWealthLevel(n.getUserExt() != null && n.getUserExt().getWealthLevel() != null ? n.getUserExt().getWealthLevel() : 0);
					m.setMessage(new String(n.getData(), StandardCharsets.UTF_8));
					messages.add(m);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("result", 0);
			o.add("messages", gson.toJsonTree(messages));
			return o.toString();
		} else if (path.equals("/vest/historyList") || path.equals("/vest/outList")) {
			// The room's members as vests: added on entry (type 1), none to remove on leaving.
			long roomId = longParam(params, "roomId");
			List<VestUserInfo> users = new ArrayList<VestUserInfo>();
			if (path.equals("/vest/historyList")) {
				for (Member m : live(roomId).members) {
					if (!m.session.socket.isClosed()) {
						users.add(new VestUserInfo(m.id, m.nickname, m.detail.getIconUrl(), m.detail.getWealthLevel() == null ? 0 : m.detail.getWealthLevel()));
					}
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("result", 0);
			o.addProperty("roomId", roomId);
			o.addProperty("type", path.equals("/vest/historyList") ? 1 : 0);
			o.addProperty("vestType", 1);
			o.add("users", gson.toJsonTree(users));
			return o.toString();
		} else if (path.equals("/vest/speak") || path.equals("/room/login")) {
			// Speaking is refused to a gagged user; the login report needs a known room.
			long roomId = longParam(params, "roomId");
			boolean ok = state.room(roomId) != null && !(path.equals("/vest/speak") && gagged(roomId, longParam(params, "fenberixId")));
			JsonObject o = new JsonObject();
			o.addProperty("result", ok ? 0 : 1);
			o.addProperty("msg", ok ? "ok" : "refused");
			return o.toString();
		} else if (path.equals("/rank/topConsumer")) {
			long roomId = longParam(params, "roomId");
			long now = System.currentTimeMillis();
			JsonObject o = new JsonObject();
			o.addProperty("result", 0);
			o.add("queryDayUserInfos", gson.toJsonTree(consumers(state.roomRanking(roomId, now - DAY))));
			o.add("queryWeekUserInfos", gson.toJsonTree(consumers(state.roomRanking(roomId, now - 7 * DAY))));
			o.add("queryAllUserInfos", gson.toJsonTree(consumers(state.roomRanking(roomId, 0L))));
			return o.toString();
		}
		return new RoomExtras(state).http(path, params);
	}

	/** The room's show detail for the watcher fenberixId: anchor, room, stream, mic and follow state. */
	private String showDetail(Map<String, String> params) {
		QueryUserShowDetailResp resp = new QueryUserShowDetailResp();
		State.Room room = state.room(longParam(params, "roomId"));
		if (room == null) {
			room = state.roomOf(longParam(params, "chairId"));
		}
		if (room == null) {
			resp.setResult(ProxyHandlers.UNKNOWN_USER);
			return gson.toJson(resp);
		}
		State.User anchor = state.user(room.anchorId);
		long watcher = longParam(params, "fenberixId");
		QueryUserBaseInfo chair = new QueryUserBaseInfo();
		chair.setFenberixId(anchor.id);
		chair.setNickName(anchor.nickName);
		chair.setHeadUrl(anchor.iconUrl);
		QueryRoomBaseInfo info = new QueryRoomBaseInfo();
		info.setRoomId(room.id);
		info.setRoomName(room.title);
		info.setRoomType(room.showType);
		info.setBelongId(anchor.id);
		info.setPeopleCount(memberIds(room.id).size());
		info.setPeopleCardinal(room.audience);
		info.setDescription(room.label);
		info.setSpeakInterval(RoomExtras.speakInterval(room.id));
		info.setShowType(room.showType);
		info.setFlvAddress(room.live ? "http://liveplay.example/live/" + room.id + ".flv" : "");
		QueryUserStateInfo mic = new QueryUserStateInfo();
		mic.setOnMic(room.live ? "1" : "0");
		mic.setShowType(room.showType);
		mic.setOnFocus(state.followedRooms(watcher).contains(room) ? "1" : "0");
		QueryShowBaseInfo show = new QueryShowBaseInfo();
		show.setTransactionId(room.id + "-" + room.startedAt);
		QueryUserHarvestInfo harvest = new QueryUserHarvestInfo();
		harvest.setTotalFollower(String.valueOf(state.fansCount(anchor.id)));
		resp.setResult(ProxyHandlers.OK);
		resp.setChairBaseInfo(chair);
		resp.setRoomBaseInfo(info);
		resp.setChairStateInfo(mic);
		resp.setShowBaseInfo(show);
		resp.setChairHarvestInfo(harvest);
		return gson.toJson(resp);
	}

	/** The payers of the entries {user id, sum}, with the sum as contribution. */
	private List<QueryUserInfo> consumers(List<long[]> entries) {
		List<QueryUserInfo> list = new ArrayList<QueryUserInfo>();
		for (long[] entry : entries) {
			State.User user = state.user(entry[0]);
			QueryUserInfo info = new QueryUserInfo();
			info.setFenberixId(user.id);
			info.setNickName(user.nickName);
			info.setIconUrl(user.iconUrl);
			info.setSex(user.sex);
			info.setContribution((int) entry[1]);
			list.add(info);
		}
		return list;
	}

	private static long longParam(Map<String, String> params, String name) {
		try {
			return Long.parseLong(params.get(name));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
