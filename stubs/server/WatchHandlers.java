package server;

import com.pelrarex.livetver.common.KeyCodeTable;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbResp;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.GiveUserFreeGiftReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.GiveUserFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.QueryUserFreeGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.UserOwnerFreeGiftInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server replacement: the rooms of a banner's project (QueryProjectInfoListReq, paged,
 * in the order they were added to the project), and each user's free gifts: on entering a room the
 * user's free-gift state is sent (QueryUserFreeGiftResp, which starts the room's bubble); a filled
 * bubble asks for one (GiveUserFreeGiftReq), granted while the user holds fewer than
 * FREE_MAX_COUNT and has earned fewer than FREE_DAILY_LIMIT today.
 */
public class WatchHandlers {

	/** Banner id to the ids of the rooms of its project. */
	private static final Map<Long, List<Long>> projects = new ConcurrentHashMap<Long, List<Long>>();

	/** Free gifts a user may earn a day and hold at once; the seconds a bubble takes to fill. */
	static final int FREE_DAILY_LIMIT = 10;
	static final int FREE_MAX_COUNT = 3;
	static final int FREE_FREEZE_SECONDS = 60;
	private static final long DAY = 24L * 3600 * 1000;

	/** A user's free gifts: earned on the day counted, and held. */
	static class FreeGifts {
		long day;
		int dailySum;
		int currentCount;
	}

	private static final Map<Long, FreeGifts> freeGifts = new ConcurrentHashMap<Long, FreeGifts>();

	private final State state;

	WatchHandlers(State state) {
		this.state = state;
	}

	/** Puts the room into the project of the banner (done by the operators, outside the app). */
	public static void addToProject(long bannerId, long roomId) {
		projects.putIfAbsent(bannerId, new CopyOnWriteArrayList<Long>());
		projects.get(bannerId).add(roomId);
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof QueryProjectInfoListReq) {
			return project((QueryProjectInfoListReq) request);
		} else if (request instanceof GiveUserFreeGiftReq) {
			return giveFreeGift(session, (GiveUserFreeGiftReq) request);
		}
		return null;
	}

	/** The free gifts the user holds (for tests). */
	public static int freeGiftsHeld(long userId) {
		return freeGifts(userId).currentCount;
	}

	static synchronized FreeGifts freeGifts(long userId) {
		FreeGifts f = freeGifts.get(userId);
		long today = System.currentTimeMillis() / DAY;
		if (f == null) {
			f = new FreeGifts();
			freeGifts.put(userId, f);
		}
		if (f.day != today) {
			f.day = today;
			f.dailySum = 0;
		}
		return f;
	}

	/** The user's free-gift state as the app reads it; the gift given is the cheapest paid one. */
	private static UserOwnerFreeGiftInfo info(State state, FreeGifts f) {
		State.Gift cheapest = null;
		for (State.Gift g : state.gifts(null)) {
			if (g.price > 0 && (cheapest == null || g.price < cheapest.price)) {
				cheapest = g;
			}
		}
		UserOwnerFreeGiftInfo info = new UserOwnerFreeGiftInfo();
		info.setDailySum(f.dailySum);
		info.setDailyLimit(FREE_DAILY_LIMIT);
		info.setMaxCount(FREE_MAX_COUNT);
		info.setFreezeTime(FREE_FREEZE_SECONDS);
		info.setCurrentCount(f.currentCount);
		info.setGoodsName(cheapest == null ? "" : cheapest.name);
		return info;
	}

	/** Sends the logged-in user who entered a room the free-gift state (a ProxyEsbResp no request waits for). */
	static void enteredRoom(State state, ProxyServer.Session session) throws Exception {
		State.User user = session.getUser();
		if (user == null) {
			return;
		}
		QueryUserFreeGiftResp free = new QueryUserFreeGiftResp();
		free.setResult(ProxyHandlers.OK);
		synchronized (WatchHandlers.class) {
			free.setInfo(info(state, freeGifts(user.id)));
		}
		ProxyEsbResp resp = new ProxyEsbResp();
		resp.setUuid("");
		resp.setResult(0L);
		for (int k = 0; k <= 0xffff; k += 0x100) {
			try {
				if (KeyCodeTable.getByteCode(k) == TlvUtil.getModuleId(free)) {
					resp.setModuleid((long) k);
				}
			} catch (NullPointerException e) {
				// no module under this key
			}
		}
		resp.setMsgId((long) TlvUtil.getMsgCode(free));
		resp.setData(TlvUtil.encodeTlvSignalBody(free, RoomHandlers.store()));
		resp.setToken("");
		session.send(resp);
	}

	/** Grants the logged-in user one free gift while under both limits; the state either way. */
	private GiveUserFreeGiftResp giveFreeGift(ProxyServer.Session session, GiveUserFreeGiftReq req) {
		GiveUserFreeGiftResp resp = new GiveUserFreeGiftResp();
		State.User user = session.getUser();
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			return resp;
		}
		synchronized (WatchHandlers.class) {
			FreeGifts f = freeGifts(user.id);
			boolean granted = f.dailySum < FREE_DAILY_LIMIT && f.currentCount < FREE_MAX_COUNT;
			if (granted) {
				f.dailySum++;
				f.currentCount++;
			}
			resp.setResult(granted ? ProxyHandlers.OK : ProxyHandlers.WRONG_CODE);
			resp.setInfo(info(state, f));
		}
		return resp;
	}

	/** One page of the project's rooms; a banner the server does not know is refused. */
	private QueryProjectInfoListResp project(QueryProjectInfoListReq req) {
		QueryProjectInfoListResp resp = new QueryProjectInfoListResp();
		State.Banner banner = null;
		for (State.Banner b : state.banners(null)) {
			if (req.getBannerId() != null && b.id == req.getBannerId()) {
				banner = b;
			}
		}
		if (banner == null) {
			resp.setResult(ProxyHandlers.UNKNOWN_USER);
			return resp;
		}
		List<Long> ids = projects.containsKey(banner.id) ? projects.get(banner.id) : new ArrayList<Long>();
		int size = req.getPageSize() == null || req.getPageSize() < 1 ? ids.size() : req.getPageSize();
		int from = Math.min(ids.size(), (req.getPage() == null ? 0 : req.getPage()) * size);
		List<QueryUserShowInfo> rooms = new ArrayList<QueryUserShowInfo>();
		HttpApi api = new HttpApi(state);
		for (Long id : ids.subList(from, Math.min(ids.size(), from + size))) {
			State.Room room = state.room(id);
			if (room != null) {
				rooms.add(api.showInfo(room));
			}
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setListIconUrl("");
		resp.setQueryUserShowInfos(rooms);
		return resp;
	}
}
