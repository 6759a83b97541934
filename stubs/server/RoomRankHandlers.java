package server;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server replacement: the spending ranking of a room (QueryRoomConsumersReq): the
 * payers of the gifts paid in the room over the last day and over all time, largest sum first,
 * one page of each; each with the sum as contribution and the wealth and charm levels of all the
 * user's gifts paid and received.
 */
class RoomRankHandlers {

	private static final long DAY = 24L * 3600 * 1000;

	private final State state;

	RoomRankHandlers(State state) {
		this.state = state;
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof QueryRoomConsumersReq) {
			QueryRoomConsumersReq req = (QueryRoomConsumersReq) request;
			long roomId = req.getRoomId() == null ? 0L : req.getRoomId();
			List<long[]> all = state.roomRanking(roomId, 0L);
			long total = 0;
			for (long[] entry : all) {
				total += entry[1];
			}
			QueryRoomConsumersResp resp = new QueryRoomConsumersResp();
			resp.setResult(ProxyHandlers.OK);
			resp.setMsg("ok");
			resp.setQueryDayUserInfos(users(page(state.roomRanking(roomId, System.currentTimeMillis() - DAY), req.getPage(), req.getPageSize())));
			resp.setQueryUserInfos(users(page(all, req.getPage(), req.getPageSize())));
			resp.setConsumerCount((int) total);
			return resp;
		}
		return null;
	}

	/** The payers of the entries {user id, sum}, with the sum as contribution. */
	List<QueryUserInfo> users(List<long[]> entries) {
		Map<Long, Long> paid = sums(state.ranking(false, 0L));
		Map<Long, Long> received = sums(state.ranking(true, 0L));
		List<QueryUserInfo> list = new ArrayList<QueryUserInfo>();
		for (long[] entry : entries) {
			State.User user = state.user(entry[0]);
			QueryUserHonourInfo honour = new QueryUserHonourInfo();
			honour.setWealthLevel(level(paid.get(user.id)));
			honour.setChairCharmLevel(level(received.get(user.id)));
			honour.setVipLevel(0);
			QueryUserInfo info = new QueryUserInfo();
			info.setFenberixId(user.id);
			info.setNickName(user.nickName);
			info.setIconUrl(user.iconUrl);
			info.setSex(user.sex);
			info.setContribution((int) entry[1]);
			info.setWealthLevel(honour.getWealthLevel());
			info.setHonourInfo(honour);
			list.add(info);
		}
		return list;
	}

	private static Map<Long, Long> sums(List<long[]> entries) {
		Map<Long, Long> map = new HashMap<Long, Long>();
		for (long[] entry : entries) {
			map.put(entry[0], entry[1]);
		}
		return map;
	}

	/** A level from a sum: none without gifts, else one level per tenfold. */
	static int level(Long sum) {
		return sum == null || sum <= 0 ? 0 : 1 + (int) Math.log10(sum);
	}

	private static List<long[]> page(List<long[]> all, Integer page, Integer size) {
		int count = size == null || size <= 0 ? all.size() : size;
		int from = (page == null ? 0 : page) * count;
		return new ArrayList<long[]>(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
	}
}
