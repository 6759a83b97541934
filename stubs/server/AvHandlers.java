package server;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.network.protocol.packet.avtran.ClientUpVideoReq;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvReq;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvResp;
import com.pelrarex.network.protocol.packet.avtran.LoginAvReq;
import com.pelrarex.network.protocol.packet.avtran.LoginAvResp;
import com.pelrarex.network.protocol.packet.avtran.LogoutAvReq;
import com.pelrarex.network.protocol.packet.avtran.LogoutAvResp;
import com.pelrarex.network.protocol.packet.avtran.SpeakAacNotify;
import com.pelrarex.network.protocol.packet.avtran.VideoNotify;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the server replacement: the room's audio/video channel (module avtran) on the proxy.
 * LoginAvReq opens an AV session of the connection in a room, LogoutAvReq closes it, HeartBeatAvReq
 * is echoed with its time. A broadcaster's encoded frames (ClientUpVideoReq) go to every other AV
 * session of the rooms the uploader is in, as VideoNotify fragments of at most FRAGMENT bytes: the
 * upload's frame info keeps its frame type, seq and ratio fields and gets the fragment count and
 * index in its two low bytes, the layout VideoJitterBuffer reassembles. sendAudio hands AAC packets
 * of a room's speaker (a PC client, which is not this app) to the room's AV sessions as
 * SpeakAacNotify.
 */
public class AvHandlers {

	/** Largest data of one VideoNotify. */
	static final int FRAGMENT = 1024;

	/** One AV session: the connection, its user and the room. */
	static class AvSession {
		ProxyServer.Session session;
		long userId;
		long roomId;
		/** Heartbeats seen. */
		int heartbeats;
	}

	private static final Map<ProxyServer.Session, AvSession> sessions = new LinkedHashMap<ProxyServer.Session, AvSession>();
	private static final AtomicLong frameIds = new AtomicLong(1);

	private final State state;

	public AvHandlers(State state) {
		this.state = state;
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof LoginAvReq) {
			return login(session, (LoginAvReq) request);
		} else if (request instanceof LogoutAvReq) {
			synchronized (AvHandlers.class) {
				sessions.remove(session);
			}
			return new LogoutAvResp();
		} else if (request instanceof HeartBeatAvReq) {
			synchronized (AvHandlers.class) {
				AvSession av = sessions.get(session);
				if (av != null) {
					av.heartbeats++;
				}
			}
			HeartBeatAvResp resp = new HeartBeatAvResp();
			resp.setTime(((HeartBeatAvReq) request).getTime());
			return resp;
		} else if (request instanceof ClientUpVideoReq) {
			upload(session, (ClientUpVideoReq) request);
			return ProxyServer.NO_REPLY;
		}
		return null;
	}

	private LoginAvResp login(ProxyServer.Session session, LoginAvReq req) {
		LoginAvResp resp = new LoginAvResp();
		State.User user = session.getUser() != null ? session.getUser() : state.user(req.getFenberixId());
		if (user == null || req.getRoomId() == null || state.room(req.getRoomId()) == null) {
			resp.setResult(ProxyHandlers.UNKNOWN_USER);
			return resp;
		}
		AvSession av = new AvSession();
		av.session = session;
		av.userId = user.id;
		av.roomId = req.getRoomId();
		synchronized (AvHandlers.class) {
			sessions.put(session, av);
		}
		resp.setResult(ProxyHandlers.OK);
		return resp;
	}

	/** Splits the uploaded frame into VideoNotify fragments for the other AV sessions of its room. */
	private void upload(ProxyServer.Session from, ClientUpVideoReq req) {
		AvSession uploader;
		synchronized (AvHandlers.class) {
			uploader = sessions.get(from);
		}
		byte[] data = req.getVideoData();
		if (uploader == null || data == null || data.length == 0 || req.getFrameInfo() == null) {
			return;
		}
		int count = (data.length + FRAGMENT - 1) / FRAGMENT;
		int head = req.getFrameInfo() & 0xffff0000;
		long id = frameIds.getAndIncrement();
		for (AvSession target : sessionsOf(uploader.roomId)) {
			if (target.session == from) {
				continue;
			}
			for (int i = 0; i < count; i++) {
				int length = Math.min(FRAGMENT, data.length - i * FRAGMENT);
				byte[] part = new byte[length];
				System.arraycopy(data, i * FRAGMENT, part, 0, length);
				VideoNotify notify = new VideoNotify();
				notify.setId(id);
				notify.setData(part);
				notify.setFrameInfo(head | (count & 0xff) << 8 | (i & 0xff));
				notify.setTimestamp(req.getTimestamp());
				notify.setFenberixId(uploader.userId);
				if (!send(target, notify)) {
					break;
				}
			}
		}
	}

	/** Sends an AAC packet of the room's speaker to the room's AV sessions; returns how many got it. */
	public static int sendAudio(long roomId, int type, byte[] aac, long timestamp) {
		int sent = 0;
		for (AvSession target : sessionsOf(roomId)) {
			SpeakAacNotify notify = new SpeakAacNotify();
			notify.setType(type);
			notify.setData(aac);
			notify.setTimestamp(timestamp);
			if (send(target, notify)) {
				sent++;
			}
		}
		return sent;
	}

	/** The users with an AV session in the room, with their heartbeat counts. */
	public static Map<Long, Integer> avUsers(long roomId) {
		Map<Long, Integer> users = new LinkedHashMap<Long, Integer>();
		for (AvSession av : sessionsOf(roomId)) {
			users.put(av.userId, av.heartbeats);
		}
		return users;
	}

	private static synchronized List<AvSession> sessionsOf(long roomId) {
		List<AvSession> list = new ArrayList<AvSession>();
		for (AvSession av : sessions.values()) {
			if (av.roomId == roomId) {
				list.add(av);
			}
		}
		return list;
	}

	/** A connection that can't be written to has ended: its AV session goes. */
	private static boolean send(AvSession target, TlvSignal signal) {
		try {
			target.session.send(signal);
			return true;
		} catch (IOException e) {
			synchronized (AvHandlers.class) {
				sessions.remove(target.session);
			}
			return false;
		}
	}
}
