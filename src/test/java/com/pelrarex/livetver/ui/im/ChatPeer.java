package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertTrue;

import com.fenberix.sdk.actual.logic.encrypt.DataEncrypt;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvAccessHeader;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.util.UuidUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.State;

/**
 * The other user of a chat: a second client of the server replacement on its own socket (the app's
 * connection state is static, so one JVM holds one app). It logs in with AuthReq, sends what the
 * app would send, and keeps every top-level frame the server sends it.
 */
public class ChatPeer implements AutoCloseable {

	final State.User user;
	final List<TlvSignal> received = new CopyOnWriteArrayList<TlvSignal>();
	private final TlvStore store;
	private final Socket socket;
	private final OutputStream out;
	private final byte[] key = new byte[32];

	public ChatPeer(State.User user) throws Exception {
		this.user = user;
		store = TlvUtil.initialTlvStore();
		socket = new Socket("127.0.0.1", ServerConfigManager.getInstance().getSocketPort());
		out = socket.getOutputStream();
		out.write(UuidUtil.newUuid().getBytes("UTF-8"));
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		in.readFully(key);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					byte[] head = new byte[TlvAccessHeader.HEADER_LENGTH];
					while (true) {
						in.readFully(head);
						TlvAccessHeader header = (TlvAccessHeader) TlvCodecUtil.decodeHeader(TlvAccessHeader.class, head, store);
						byte[] body = new byte[header.getLength() - TlvAccessHeader.HEADER_LENGTH];
						in.readFully(body);
						DataEncrypt.decrypt(header.getEncrypted(), key, body, body.length);
						TlvSignal signal = TlvCodecUtil.decodeTlvSignal(header, body, store);
						if (signal != null) {
							received.add(signal);
						}
					}
				} catch (Exception e) {
					// socket closed
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
		AuthReq auth = new AuthReq();
		auth.setFenberixId(user.id);
		auth.setPassword(user.password);
		sendWrapped(auth, auth.moduleId);
		long end = System.currentTimeMillis() + 10000;
		while (user.token == null) {
			assertTrue("peer not logged in", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Sends a text to another user as the app's chat screen does (ImChatUserLogic's blocks). */
	public void sendText(long to, String text) throws Exception {
		send(to, text, (byte) 2);
	}

	/** Sends a message of the kind (0 picture, 1 voice, 2 text) with the text the app's upload makes. */
	public void send(long to, String text, byte property) throws Exception {
		QueryUserInfo me = new QueryUserInfo();
		me.setFenberixId(user.id);
		me.setNickName(user.nickName);
		me.setSex(user.sex);
		me.setIconUrl(user.iconUrl);
		ImChatP2PReq req = new ImChatP2PReq();
		req.setTargetId(to);
		req.setMsgType(1);
		req.setData(ImChatUserLogic.setTextInfo(ImChatUserLogic.setBasicInfo(me), to, text, property, 0x8000, 0));
		req.setUnique(UuidUtil.generate());
		send(req);
	}

	/** Sends a request wrapped in ProxyEsbReq, as the app wraps those of its logic classes. */
	public void sendWrapped(TlvSignal inner, int moduleKey) throws Exception {
		ProxyEsbReq req = new ProxyEsbReq();
		req.setMsgId((long) TlvUtil.getMsgCode(inner));
		req.setModuleid((long) moduleKey);
		req.setUuid(UuidUtil.newUuid());
		req.setData(TlvUtil.encodeTlvSignalBody(inner, store));
		send(req);
	}

	/** The first received signal of the type, waiting up to 10 s for it. */
	public <T extends TlvSignal> T await(Class<T> type) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			for (TlvSignal s : received) {
				if (type.isInstance(s)) {
					return type.cast(s);
				}
			}
			assertTrue("peer got no " + type.getSimpleName(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	int count(Class<? extends TlvSignal> type) {
		int n = 0;
		for (TlvSignal s : received) {
			if (type.isInstance(s)) {
				n++;
			}
		}
		return n;
	}

	public void send(TlvSignal signal) throws Exception {
		signal.setHeader(TlvUtil.buildHeader(1, TlvUtil.getModuleId(signal), TlvUtil.getMsgCode(signal)));
		synchronized (out) {
			out.write(TlvCodecUtil.encodeSignal(key, signal, store));
		}
	}

	@Override
	public void close() throws Exception {
		socket.close();
	}
}
