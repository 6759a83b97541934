package server;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowRoomDetialReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowRoomDetialResp;

/**
 * Part of the server replacement: the room-detail lookup of the skip targets (QueryShowRoomDetialReq).
 */
class SkipHandlers {

	private final State state;

	SkipHandlers(State state) {
		this.state = state;
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof QueryShowRoomDetialReq) {
			return roomDetail((QueryShowRoomDetialReq) request);
		}
		return new WatchHandlers(state).handle(session, request);
	}

	/** The skip target names a room by its id, or by its anchor's id: the room, its anchor, whether it is live. */
	private QueryShowRoomDetialResp roomDetail(QueryShowRoomDetialReq req) {
		QueryShowRoomDetialResp resp = new QueryShowRoomDetialResp();
		long id = req.getShowUserId() == null ? 0 : req.getShowUserId();
		State.Room room = state.room(id);
		if (room == null) {
			room = state.roomOf(id);
		}
		if (room == null || !room.live) {
			resp.setResult(ProxyHandlers.UNKNOWN_USER);
			resp.setMsg(room == null ? "no such room" : "the show has ended");
			return resp;
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setShowType(room.showType);
		resp.setRoomId(room.id);
		resp.setChairId(room.anchorId);
		return resp;
	}
}
