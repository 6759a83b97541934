package server;

import com.google.gson.JsonObject;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannerInfo;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.SearchAllReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.SearchAllResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.RecommendUserFocusInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.ChairCharmBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserWealthBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the server replacement: what the app's start and main tabs ask for. Over TCP the
 * rankings (charm: anchors by gifts received; wealth: users by gifts paid; both over the last day,
 * week or month; hot: live rooms by audience), the banners, the search of rooms and users and the
 * action state (identity verified = a phone is bound); over HTTP the update check (the newest
 * published version) and the install referrer upload. Every answer is computed from State.
 */
class StartHandlers {

	private static final long DAY = 24L * 3600 * 1000;

	private final State state;

	StartHandlers(State state) {
		this.state = state;
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof QueryChairCharmBillboardReq) {
			QueryChairCharmBillboardReq req = (QueryChairCharmBillboardReq) request;
			QueryChairCharmBillboardResp resp = new QueryChairCharmBillboardResp();
			resp.setResult(ProxyHandlers.OK);
			resp.setBillboards(charm(page(state.ranking(true, since(req.getType())), req.getPage(), req.getCount())));
			return resp;
		} else if (request instanceof QueryUserWealthBillboardReq) {
			QueryUserWealthBillboardReq req = (QueryUserWealthBillboardReq) request;
			QueryUserWealthBillboardResp resp = new QueryUserWealthBillboardResp();
			resp.setResult(ProxyHandlers.OK);
			List<UserWealthBillboard> list = new ArrayList<UserWealthBillboard>();
			for (long[] entry : page(state.ranking(false, since(req.getType())), req.getPage(), req.getCount())) {
				State.User user = state.user(entry[0]);
				UserWealthBillboard b = new UserWealthBillboard();
				b.setFenberixId(user.id);
				b.setNickname(user.nickName);
				b.setIconUrl(user.iconUrl);
				b.setUserLevel(level(entry[1]));
				list.add(b);
			}
			resp.setBillboards(list);
			return resp;
		} else if (request instanceof QueryBubbleHotRankReq) {
			QueryBubbleHotRankReq req = (QueryBubbleHotRankReq) request;
			List<long[]> byAudience = new ArrayList<long[]>();
			for (State.Room room : state.hotRooms()) {
				byAudience.add(new long[]{room.anchorId, state.peopleCount(room)});
			}
			QueryBubbleHotRankResp resp = new QueryBubbleHotRankResp();
			resp.setResult(ProxyHandlers.OK);
			resp.setCharmBillboards(charm(page(byAudience, req.getPage(), req.getCount())));
			return resp;
		} else if (request instanceof QueryBannersReq) {
			QueryBannersReq req = (QueryBannersReq) request;
			List<QueryBannerInfo> list = new ArrayList<QueryBannerInfo>();
			for (State.Banner banner : state.banners(req.getType())) {
				QueryBannerInfo info = new QueryBannerInfo();
				info.setBannerId(banner.id);
				info.setName(banner.name);
				info.setSkipType(banner.skipType);
				info.setSkipTarget(banner.skipTarget);
				info.setIconUrl(ShopApi.picture("banner", banner.id));
				list.add(info);
			}
			QueryBannersResp resp = new QueryBannersResp();
			resp.setResult(ProxyHandlers.OK);
			resp.setQueryBannerInfos(list);
			return resp;
		} else if (request instanceof SearchAllReq) {
			return search((SearchAllReq) request);
		} else if (request instanceof VerifyActionStateReq) {
			VerifyActionStateReq req = (VerifyActionStateReq) request;
			VerifyActionStateResp resp = new VerifyActionStateResp();
			State.User user = session.getUser();
			if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
				resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
				resp.setMsg("not logged in as this user");
				return resp;
			}
			List<String> states = new ArrayList<String>();
			states.add(user.phone != null ? "1" : "0");
			resp.setResult(ProxyHandlers.OK);
			resp.setActionState(states);
			return resp;
		}
		TlvSignal reply = new RoomRankHandlers(state).handle(session, request);
		reply = reply != null ? reply : new AlbumHandlers(state).handle(session, request);
		return reply != null ? reply : new SkipHandlers(state).handle(session, request);
	}

	/** Search type 1 and 3: live rooms whose anchor or title matches; other types: users. */
	private SearchAllResp search(SearchAllReq req) {
		SearchAllResp resp = new SearchAllResp();
		resp.setSearchType(req.getSearchType());
		String keyword = req.getKeyword() == null ? "" : req.getKeyword().trim();
		if (keyword.isEmpty()) {
			resp.setResultCode(ProxyHandlers.WRONG_CODE);
			resp.setMsg("empty keyword");
			return resp;
		}
		int from = (req.getPageIndex() == null ? 0 : req.getPageIndex()) * (req.getPageSize() == null ? 20 : req.getPageSize());
		int to = from + (req.getPageSize() == null ? 20 : req.getPageSize());
		HttpApi api = new HttpApi(state);
		if (req.getSearchType() != null && (req.getSearchType() == 1 || req.getSearchType() == 3)) {
			List<QueryUserShowInfo> rooms = new ArrayList<QueryUserShowInfo>();
			int i = 0;
			for (State.Room room : state.hotRooms()) {
				State.User anchor = state.user(room.anchorId);
				boolean match = String.valueOf(room.id).equals(keyword) || contains(room.title, keyword)
						|| (anchor != null && (contains(anchor.nickName, keyword) || String.valueOf(anchor.id).equals(keyword)));
				if (match && i++ >= from && i <= to) {
					rooms.add(api.showInfo(room));
				}
			}
			resp.setQueryUserShowInfos(rooms);
		} else {
			List<RecommendUserFocusInfo> users = new ArrayList<RecommendUserFocusInfo>();
			List<State.User> found = state.findUsers(keyword);
			for (int i = from; i < found.size() && i < to; i++) {
				State.User user = found.get(i);
				State.Room room = state.roomOf(user.id);
				RecommendUserFocusInfo info = new RecommendUserFocusInfo();
				info.setFenberixId(user.id);
				info.setNickName(user.nickName);
				info.setHeadUrl(user.iconUrl);
				info.setSex((int) user.sex);
				info.setBrief(user.signature);
				info.setRoomId(room != null ? room.id : null);
				// A live user's show: its start stands for the transaction id, with the way it is broadcast.
				info.setTransactionId(room != null && room.live ? room.startedAt : null);
				info.setShowType(room != null ? room.showType : null);
				info.setIsFocus(req.getFenberixId() != null && state.followedRooms(req.getFenberixId()).contains(room) ? "1" : "0");
				users.add(info);
			}
			resp.setRecommendUserFocusInfos(users);
		}
		resp.setMsg("ok");
		return resp;
	}

	private List<ChairCharmBillboard> charm(List<long[]> entries) {
		List<ChairCharmBillboard> list = new ArrayList<ChairCharmBillboard>();
		for (long[] entry : entries) {
			State.User anchor = state.user(entry[0]);
			State.Room room = state.roomOf(anchor.id);
			ChairCharmBillboard b = new ChairCharmBillboard();
			b.setFenberixId(anchor.id);
			b.setNickname(anchor.nickName);
			b.setIconUrl(anchor.iconUrl);
			b.setCoverUrl(anchor.iconUrl);
			b.setRoomId(room != null ? room.id : null);
			b.setIsNotLiving(room != null && room.live ? 0 : 1);
			b.setShowType(room != null ? room.showType : null);
			b.setUserLevel(level(entry[1]));
			list.add(b);
		}
		return list;
	}

	private static boolean contains(String text, String keyword) {
		return text != null && text.toLowerCase().contains(keyword.toLowerCase());
	}

	/** A level from a sum: one level per tenfold. */
	private static int level(long sum) {
		return 1 + (int) Math.log10(Math.max(1, sum));
	}

	/** Start of the period DAY, WEEK or MONTH (anything else: all time). */
	private static long since(String type) {
		long now = System.currentTimeMillis();
		if ("DAY".equalsIgnoreCase(type)) {
			return now - DAY;
		} else if ("WEEK".equalsIgnoreCase(type)) {
			return now - 7 * DAY;
		} else if ("MONTH".equalsIgnoreCase(type)) {
			return now - 30 * DAY;
		}
		return 0L;
	}

	private static List<long[]> page(List<long[]> all, Integer page, Integer count) {
		int size = count == null || count <= 0 ? all.size() : count;
		int from = (page == null ? 0 : page) * size;
		return new ArrayList<long[]>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	// ------------------------------------------------------------------ HTTP

	/** /queryAppUpdate: the newest published version (the app compares it with its own). */
	String appUpdate(Map<String, String> params) {
		JsonObject o = new JsonObject();
		State.AppVersion v = state.newestVersion();
		if (v == null) {
			o.addProperty("result", 1);
			o.addProperty("msg", "no version published");
			return o.toString();
		}
		JsonObject info = new JsonObject();
		info.addProperty("versionName", v.name);
		info.addProperty("version", v.code);
		info.addProperty("publish", 1);
		info.addProperty("updateInfo", v.info);
		info.addProperty("isforce", v.force);
		info.addProperty("updateFile", v.file);
		info.addProperty("remark", v.info);
		info.addProperty("createTime", v.createdAt);
		o.addProperty("result", 0);
		o.add("appUpdateInfo", info);
		return o.toString();
	}

	/** /appInstallTracking: keeps the referrer of an install; a missing source is refused. */
	String referrer(Map<String, String> params) {
		JsonObject o = new JsonObject();
		if (params.get("source") == null) {
			o.addProperty("result", 1);
			o.addProperty("msg", "no source");
			return o.toString();
		}
		state.addReferrer(params.get("source"), params.get("userId"), params.get("roomId"), params.get("hostId"), params.get("content"));
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		return o.toString();
	}
}
