package server;

import com.google.gson.JsonObject;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHotRankReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHotRankResp;
import com.pelrarex.network.protocol.packet.car.LoginRoomNotifyReq;
import com.pelrarex.network.protocol.packet.chatroom.PushDataNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomKickNotify;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server replacement (live rooms, second part): what a room shows besides chat and
 * plain gifts. The gift catalogue's play attributes (status 1; a gift under 100 coins is a combo
 * gift, dblClick 1; gifts of type 1 have a left-to-right effect) and, on a gift's notify, the
 * count of sends of its combo; a loudspeaker (a gift of type 5)
 * paid in a room goes to everyone in it as PushDataNotify "24|" with its text (the request's ext);
 * a gift that lifts the giver's wealth level (one level per tenfold of all gifts paid) pushes
 * "29|"; LoginRoomNotifyReq (a user now in the room) pushes the entry "50|" to the room, with
 * the car the user has in use; a lucky gift (type 19, the gift panel's lucky list) draws for
 * each item and pays its wins back to the giver, told to the room as "30|" or "31|"; the room's speak
 * interval (seconds, set by the room's owner through setSpeakInterval, 0 by default). Moderation:
 * /user/banned tells whether the user is silenced in the room (gags are RoomHandlers'); kick removes a
 * user from the room (only by its anchor). QueryRoomHotRankReq: the room's heat (all gifts paid to
 * its anchor), its rank among the live rooms and its top consumers.
 */
public class RoomExtras {

	/** Gift type of a loudspeaker; gift type whose gifts have a left-to-right effect. */
	static final String LOUDSPEAKER = "5";
	private static final String PLAIN = "1";
	/** Gifts under this price are combo gifts. */
	private static final int COMBO_BELOW = 100;

	/** Gift type of a lucky gift (the item type the room screens ask for as their lucky list). */
	static final String LUCKY = "19";
	/** What the n-th lucky item given in a room wins: the first of these that divides n. */
	private static final int[] MULTIPLES = {500, 100, 50, 10, 5, 2};

	/** Lucky items given so far in each room (of each state). */
	private static final Map<State.Room, Integer> luckyDraws = new ConcurrentHashMap<State.Room, Integer>();
	private static final Map<Long, Integer> speakIntervals = new ConcurrentHashMap<Long, Integer>();
	/** Sends so far of each combo (continuousGoodsId). */
	private static final Map<String, Integer> combos = new ConcurrentHashMap<String, Integer>();

	private final State state;

	RoomExtras(State state) {
		this.state = state;
	}

	// ------------------------------------------------------------------ gift catalogue, effects

	static void describe(GiftInfo info, State.Gift gift) {
		info.setStatus(1);
		info.setDblClick(gift.price < COMBO_BELOW ? 1 : 0);
		info.setSpecialEffectType(PLAIN.equals(gift.type) ? 1 : 0);
		// 0 is the panels' "custom" entry: it asks for a typed count
		info.setItemCounts(Arrays.asList(1, 10, 66, 99, 0));
	}

	/** The same attributes on a gift notify, with the combo of the request and its count of sends. */
	static void describe(JsonObject notify, State.Gift gift, UserGiveGiftReq req) {
		GiftInfo info = new GiftInfo();
		describe(info, gift);
		notify.addProperty("status", info.getStatus());
		notify.addProperty("dblClick", info.getDblClick());
		notify.addProperty("specialEffectType", info.getSpecialEffectType());
		notify.addProperty("continuousGoodsId", req.continuousGoodsId);
		notify.addProperty("continuousGoodsCount", req.continuousGoodsId == null ? 1 : combos.merge(req.continuousGoodsId, 1, Integer::sum));
	}

	/**
	 * A loudspeaker paid in the room: its text goes to everyone in the room (the sender too).
	 * False for other gifts.
	 */
	static boolean loudspeaker(State state, State.Room room, State.User user, State.Gift gift, UserGiveGiftReq req) {
		if (!LOUDSPEAKER.equals(gift.type)) {
			return false;
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("senderId", user.id);
		msg.addProperty("senderName", user.nickName);
		msg.addProperty("senderIconUrl", user.iconUrl);
		msg.addProperty("content", req.ext == null ? "" : req.ext);
		msg.addProperty("roomId", room.id);
		msg.addProperty("wealthLevel", wealthLevel(state, user.id));
		push(room.id, 24, msg);
		return true;
	}

	/** After a gift of that cost: a rise of the giver's wealth level is told to the room. */
	static void levelUp(State state, State.Room room, State.User user, long cost) {
		long paid = paid(state, user.id);
		int level = RoomRankHandlers.level(paid);
		if (cost > 0 && level > RoomRankHandlers.level(paid - cost)) {
			JsonObject msg = new JsonObject();
			msg.addProperty("fenberixId", user.id);
			msg.addProperty("nickname", user.nickName);
			msg.addProperty("wealthLevel", level);
			push(room.id, 29, msg);
		}
	}

	/**
	 * A lucky gift of that many items given in the room: each item is a draw, and the n-th lucky
	 * item of the room wins the first of MULTIPLES that divides n (none when n is odd and not a
	 * multiple of 5). Each win pays the giver the gift's price times its multiple, in the gift's
	 * currency. One win is told to the room as "30|" (LuckyGiftNotifyMsg), several as "31|"
	 * (LuckyGiftMoreNotifyMsg, with the room and the multiples and rewards summed).
	 */
	static void lucky(State state, State.Room room, State.User user, State.Gift gift, int items) {
		if (!LUCKY.equals(gift.type)) {
			return;
		}
		int wins = 0;
		int multiple = 0;
		for (int i = 0; i < items; i++) {
			int n = luckyDraws.merge(room, 1, Integer::sum);
			for (int m : MULTIPLES) {
				if (n % m == 0) {
					wins++;
					multiple += m;
					break;
				}
			}
		}
		if (wins == 0) {
			return;
		}
		int reward = gift.price * multiple;
		state.credit(user, gift.currency, reward);
		JsonObject msg = new JsonObject();
		if (wins > 1) {
			msg.addProperty("roomId", room.id);
		}
		msg.addProperty("fenberixId", user.id);
		msg.addProperty("nickname", user.nickName);
		msg.addProperty("goodsName", gift.name);
		msg.addProperty("multiple", multiple);
		msg.addProperty("rewardPrice", reward);
		push(room.id, wins > 1 ? 31 : 30, msg);
	}

	/**
	 * LoginRoomNotifyReq, sent once a user is in a room: the entry goes to everyone in the room
	 * (PushDataNotify "50|"), with the car the user has in use, once per entry (the app sends it
	 * after each of its room logins).
	 */
	private TlvSignal entry(ProxyServer.Session session, LoginRoomNotifyReq req) {
		State.User user = session.getUser();
		long roomId;
		try {
			roomId = Long.parseLong(req.getRoomId());
		} catch (NumberFormatException e) {
			return ProxyServer.NO_REPLY;
		}
		RoomHandlers.Member me = RoomHandlers.member(session, roomId);
		if (user == null || me == null || me.entryPushed) {
			return ProxyServer.NO_REPLY;
		}
		me.entryPushed = true;
		JsonObject msg = new JsonObject();
		msg.addProperty("fenberixId", user.id);
		msg.addProperty("nickname", user.nickName);
		msg.addProperty("iconUrl", user.iconUrl);
		msg.addProperty("wealthLevel", wealthLevel(state, user.id));
		msg.addProperty("roomId", roomId);
		for (Shop.OwnedCar owned : state.shop.ownedCars(user.id)) {
			if (owned.inUse && owned.expireTime > System.currentTimeMillis()) {
				msg.addProperty("goodsId", String.valueOf(owned.car.id));
				msg.addProperty("carName", owned.car.name);
				msg.addProperty("carIconUrl", ShopApi.picture(owned.car));
				msg.addProperty("iconNickName", owned.car.name);
				msg.addProperty("showInScreen", 1);
			}
		}
		push(roomId, 50, msg);
		return ProxyServer.NO_REPLY;
	}

	private static long paid(State state, long userId) {
		for (long[] entry : state.ranking(false, 0L)) {
			if (entry[0] == userId) {
				return entry[1];
			}
		}
		return 0;
	}

	private static int wealthLevel(State state, long userId) {
		return RoomRankHandlers.level(paid(state, userId));
	}

	private static void push(long roomId, int type, JsonObject msg) {
		PushDataNotify notify = new PushDataNotify();
		notify.setData((type + "|" + msg).getBytes(StandardCharsets.UTF_8));
		RoomHandlers.toRoom(roomId, notify, null);
	}

	// ------------------------------------------------------------------ speak interval

	/** The room's owner sets the least time (seconds) between two texts of a viewer; 0 for none. */
	public static void setSpeakInterval(long roomId, int seconds) {
		speakIntervals.put(roomId, seconds);
	}

	static int speakInterval(long roomId) {
		Integer seconds = speakIntervals.get(roomId);
		return seconds == null ? 0 : seconds;
	}

	// ------------------------------------------------------------------ moderation

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) throws Exception {
		if (request instanceof LoginRoomNotifyReq) {
			return entry(session, (LoginRoomNotifyReq) request);
		} else if (request instanceof QueryRoomHotRankReq) {
			return hotRank((QueryRoomHotRankReq) request);
		}
		return null;
	}

	/**
	 * The room's anchor removes a user from the room for that many seconds: the user's connections
	 * get RoomKickNotify (they leave the room themselves). False when the operator is not the
	 * room's anchor or the user is not in the room.
	 */
	public static boolean kick(State state, long roomId, long operatorId, long userId, long seconds) {
		State.Room room = state.room(roomId);
		State.User operator = state.user(operatorId);
		if (room == null || operator == null || room.anchorId != operatorId || !RoomHandlers.memberIds(roomId).contains(userId)) {
			return false;
		}
		RoomKickNotify notify = new RoomKickNotify();
		notify.setNickName(operator.nickName);
		notify.setKickTime(seconds);
		for (RoomHandlers.Member m : RoomHandlers.live(roomId).members) {
			if (m.id == userId) {
				try {
					m.session.send(notify);
				} catch (Exception e) {
					RoomHandlers.live(roomId).members.remove(m);
				}
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ heat rank

	private QueryRoomHotRankResp hotRank(QueryRoomHotRankReq req) {
		long roomId = req.getRoomId() == null ? 0L : req.getRoomId();
		List<long[]> consumers = state.roomRanking(roomId, 0L);
		long heat = heat(roomId);
		// Rank among the live rooms by heat; none without heat.
		Integer rank = null;
		if (heat > 0) {
			rank = 1;
			for (State.Room other : state.hotRooms()) {
				if (other.id != roomId && heat(other.id) > heat) {
					rank++;
				}
			}
		}
		int count = req.getCount() == null || req.getCount() <= 0 ? consumers.size() : req.getCount();
		int from = (req.getPage() == null ? 0 : req.getPage()) * count;
		List<QueryUserInfo> users = new RoomRankHandlers(state).users(
				new ArrayList<long[]>(consumers.subList(Math.min(from, consumers.size()), Math.min(from + count, consumers.size()))));
		QueryRoomHotRankResp resp = new QueryRoomHotRankResp();
		resp.setResult(ProxyHandlers.OK);
		resp.setTotalHot(String.valueOf(heat));
		resp.setRank(rank);
		resp.setUserInfos(users);
		return resp;
	}

	private long heat(long roomId) {
		long sum = 0;
		for (long[] entry : state.roomRanking(roomId, 0L)) {
			sum += entry[1];
		}
		return sum;
	}

	// ------------------------------------------------------------------ http

	/** /user/banned: data 1 when the user (fenberixId) is silenced in the room (roomId). */
	String http(String path, Map<String, String> params) {
		if (path.equals("/user/banned")) {
			long roomId = longParam(params, "roomId");
			JsonObject o = new JsonObject();
			o.addProperty("result", state.room(roomId) == null ? 1 : 0);
			o.addProperty("msg", "ok");
			o.addProperty("data", RoomHandlers.gagged(roomId, longParam(params, "fenberixId")) ? 1 : 0);
			return o.toString();
		}
		return null;
	}

	private static long longParam(Map<String, String> params, String name) {
		try {
			return Long.parseLong(params.get(name));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
