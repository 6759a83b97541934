package server;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server replacement: the rooms of a banner's project (QueryProjectInfoListReq, paged,
 * in the order they were added to the project).
 */
public class WatchHandlers {

	/** Banner id to the ids of the rooms of its project. */
	private static final Map<Long, List<Long>> projects = new ConcurrentHashMap<Long, List<Long>>();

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
		}
		return null;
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
