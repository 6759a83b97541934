package server;

import com.fenberix.sdk.actual.logic.encrypt.DataEncrypt;
import com.pelrarex.livetver.common.KeyCodeTable;
import com.pelrarex.livetver.network.tlv2.TlvAccessHeader;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyErrorNotify;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyErrorResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbResp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Part of the server replacement: stands in for the app's TCP proxy (access server) on
 * ServerConfigManager.getSocketPort(). Speaks what network/tcp2/TcpConnection expects, with the
 * app's own codec (TlvCodecUtil, DataEncrypt, the TlvUtil type registry):
 * <ol>
 * <li>the client writes its uuid (32 characters); the server answers 32 ASCII letters/digits, the
 * session key;</li>
 * <li>then frames both ways: a 10-byte TlvAccessHeader (length, version, module tag, message code,
 * encrypted flag, gzip flag) and the TLV body, encrypted with the key by DataEncrypt when the flag
 * says so, then gzip-compressed when that flag says so.</li>
 * </ol>
 * Requests wrapped in ProxyEsbReq (module key of KeyCodeTable, message id, inner body, uuid) are
 * answered in ProxyEsbResp (result 0, the reply's module key and message code, its body, the uuid and
 * the session token); top-level requests (HeartBeatReq, AuthReq, IM requests) are answered by
 * top-level frames. A request no handler serves is answered as sendError describes (ProxyErrorNotify
 * when the client's registry knows it, else a failed ProxyEsbResp or ProxyErrorResp).
 */
public class ProxyServer {

	/** What a handler returns for a request that is served without a reply (e.g. an upload). */
	static final TlvSignal NO_REPLY = new TlvSignal() {
	};

	/** Body size from which replies go out gzip-compressed. */
	private static final int GZIP_FROM = 4096;

	private final TlvStore store;
	private final ProxyHandlers handlers;
	private final Map<Byte, Long> moduleKeys = new HashMap<Byte, Long>();
	private final Map<Long, Session> sessionsByUser = new ConcurrentHashMap<Long, Session>();
	private final AtomicLong seq = new AtomicLong(1);
	private ServerSocket serverSocket;

	/** One client connection. */
	public class Session {
		final Socket socket;
		final OutputStream out;
		byte[] key;
		String clientUuid;
		/** The logged-in user; null for a guest. */
		volatile State.User user;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public State.User getUser() {
			return user;
		}

		public void setUser(State.User user) {
			if (this.user != null) {
				sessionsByUser.remove(this.user.id, this);
			}
			this.user = user;
			if (user != null) {
				sessionsByUser.put(user.id, this);
			}
		}

		/** Writes one top-level frame. */
		public void send(TlvSignal signal) throws IOException {
			byte[] body;
			try {
				body = TlvUtil.encodeTlvSignalBody(signal, store);
			} catch (IllegalAccessException e) {
				throw new IOException(e);
			}
			TlvAccessHeader header = TlvUtil.buildHeader(seq.getAndIncrement(), TlvUtil.getModuleId(signal), TlvUtil.getMsgCode(signal));
			header.setCompresed((byte) (body.length >= GZIP_FROM ? 1 : 0));
			signal.setHeader(header);
			byte[] frame = TlvCodecUtil.encodeSignal(key, signal, store);
			synchronized (out) {
				out.write(frame);
				out.flush();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	public ProxyServer(TlvStore store, State state) {
		this.store = store;
		this.handlers = new ProxyHandlers(state, this);
		// KeyCodeTable maps int module keys (multiples of 256) to the tag bytes; the reverse is
		// needed to name a reply's module in ProxyEsbResp.
		for (int k = 0; k <= 0xffff; k += 0x100) {
			try {
				moduleKeys.put(KeyCodeTable.getByteCode(k), (long) k);
			} catch (NullPointerException e) {
				// no module under this key
			}
		}
	}

	public void start(String host, int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}, "server-proxy-" + socket.getPort());
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						if (!serverSocket.isClosed()) {
							ServerReplacement.log("proxy: accept failed: " + e);
						}
					}
				}
			}
		}, "server-proxy-accept");
		accept.setDaemon(true);
		accept.start();
	}

	/** The session of a logged-in user, or null when the user has no connection. */
	public Session sessionOf(long userId) {
		return sessionsByUser.get(userId);
	}

	private void serve(Socket socket) {
		Session session = null;
		try {
			socket.setTcpNoDelay(true);
			session = new Session(socket);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] uuid = new byte[32];
			in.readFully(uuid);
			session.clientUuid = new String(uuid, StandardCharsets.US_ASCII);
			String key = ServerReplacement.state().randomText(32);
			session.key = key.getBytes(StandardCharsets.US_ASCII);
			synchronized (session.out) {
				session.out.write(session.key);
				session.out.flush();
			}
			ServerReplacement.log("proxy: client " + session.clientUuid + " connected from " + socket.getRemoteSocketAddress());
			byte[] head = new byte[TlvAccessHeader.HEADER_LENGTH];
			while (true) {
				in.readFully(head);
				TlvAccessHeader header = (TlvAccessHeader) TlvCodecUtil.decodeHeader(TlvAccessHeader.class, head, store);
				int length = header.getLength() - TlvAccessHeader.HEADER_LENGTH;
				if (length < 0) {
					throw new IOException("invalid frame length " + header.getLength());
				}
				byte[] body = new byte[length];
				in.readFully(body);
				if (header.getCompresed() != null && header.getCompresed() == 1 && body.length > 0) {
					body = gunzip(body);
				}
				DataEncrypt.decrypt(header.getEncrypted() == null ? 0 : header.getEncrypted(), session.key, body, body.length);
				TlvSignal signal = TlvCodecUtil.decodeTlvSignal(header, body, store);
				if (signal == null) {
					ServerReplacement.log("proxy: unknown frame module=" + header.getTag() + " msgCode=0x" + Integer.toHexString(header.getMsgCode()));
					session.send(new ProxyErrorResp());
					continue;
				}
				signal.setHeader(header);
				dispatch(session, signal);
			}
		} catch (EOFException e) {
			// client went away
		} catch (Exception e) {
			ServerReplacement.log("proxy: connection ended: " + e);
		} finally {
			if (session != null) {
				if (session.user != null) {
					sessionsByUser.remove(session.user.id, session);
				}
				session.close();
			}
		}
	}

	private void dispatch(Session session, TlvSignal signal) throws Exception {
		if (signal instanceof ProxyEsbReq) {
			ProxyEsbReq esb = (ProxyEsbReq) signal;
			Byte module = null;
			try {
				module = KeyCodeTable.getByteCode(esb.getModuleid().intValue());
			} catch (NullPointerException e) {
				// unknown module key
			}
			Class<?> type = module == null ? null : store.getTypeMeta(module, esb.getMsgId().intValue());
			if (type == null) {
				ServerReplacement.log("proxy: unknown ProxyEsbReq moduleid=" + esb.getModuleid() + " msgId=0x" + Long.toHexString(esb.getMsgId()));
				ProxyEsbResp resp = new ProxyEsbResp();
				resp.setUuid(esb.getUuid());
				resp.setResult(ProxyHandlers.NOT_SERVED);
				resp.setModuleid(esb.getModuleid());
				resp.setMsgId(esb.getMsgId());
				resp.setToken("");
				session.send(resp);
				return;
			}
			TlvSignal inner = TlvCodecUtil.decodeTlvSignal(esb.getData() == null ? new byte[0] : esb.getData(), type, store.getTlvFieldMeta(type), store);
			TlvSignal reply = handlers.handle(session, inner);
			if (reply == null) {
				sendError(session, inner, esb);
				return;
			}
			ProxyEsbResp resp = new ProxyEsbResp();
			resp.setUuid(esb.getUuid());
			resp.setResult(0L);
			Long replyKey = moduleKeys.get(TlvUtil.getModuleId(reply));
			resp.setModuleid(replyKey != null ? replyKey : esb.getModuleid());
			resp.setMsgId((long) TlvUtil.getMsgCode(reply));
			resp.setData(TlvUtil.encodeTlvSignalBody(reply, store));
			State.User user = session.user;
			resp.setToken(user != null && user.token != null ? user.token : "");
			session.send(resp);
		} else {
			TlvSignal reply = handlers.handle(session, signal);
			if (reply == null) {
				sendError(session, signal, null);
				return;
			}
			if (reply == NO_REPLY) {
				return;
			}
			session.send(reply);
		}
	}

	/**
	 * Tells the client a request can't be served. ProxyErrorNotify (naming the reply type the client
	 * waits for: the request's class name with Req turned into Resp; ProtocolFactory hands its
	 * result to the waiting screen) goes out when the client's type registry knows it. Otherwise a
	 * wrapped request gets a ProxyEsbResp with a non-zero result (ProtocolFactory drops it and the
	 * request's pending timeout reports the failure) and a top-level one ProxyErrorResp.
	 */
	public void sendError(Session session, TlvSignal request, ProxyEsbReq wrapper) throws IOException {
		Class<?> replyType = replyTypeOf(request.getClass());
		ServerReplacement.log("proxy: no handler for " + request.getClass().getSimpleName());
		@SuppressWarnings("unchecked")
		Class<? extends TlvSignal> reply = (Class<? extends TlvSignal>) replyType;
		if (reply != null && store.getTypeMeta(TlvUtil.getModuleId(ProxyErrorNotify.class), TlvUtil.getMsgCode(ProxyErrorNotify.class)) != null) {
			ProxyErrorNotify notify = new ProxyErrorNotify();
			notify.setCode(ProxyHandlers.NOT_SERVED);
			notify.setError("not served by the server replacement: " + request.getClass().getSimpleName());
			notify.setType((long) TlvUtil.getModuleId(reply));
			notify.setRespon(TlvUtil.getMsgCode(reply));
			session.send(notify);
		} else if (wrapper != null) {
			ProxyEsbResp resp = new ProxyEsbResp();
			resp.setUuid(wrapper.getUuid());
			resp.setResult(ProxyHandlers.NOT_SERVED);
			Long replyKey = reply == null ? null : moduleKeys.get(TlvUtil.getModuleId(reply));
			resp.setModuleid(replyKey != null ? replyKey : wrapper.getModuleid());
			resp.setMsgId(reply == null ? wrapper.getMsgId() : (long) TlvUtil.getMsgCode(reply));
			resp.setToken("");
			session.send(resp);
		} else {
			session.send(new ProxyErrorResp());
		}
	}

	static Class<?> replyTypeOf(Class<?> requestType) {
		String name = requestType.getName();
		if (!name.endsWith("Req")) {
			return null;
		}
		try {
			Class<?> reply = Class.forName(name.substring(0, name.length() - 3) + "Resp", false, requestType.getClassLoader());
			return TlvSignal.class.isAssignableFrom(reply) ? reply : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static byte[] gunzip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
