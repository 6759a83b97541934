package server;

import com.fenberix.sdk.actual.logic.encrypt.DataEncrypt;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.network.tlv2.TlvAccessHeader;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.util.UuidUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second client of the server replacement in a test (another user's phone or PC client): connects
 * with the app's codec, logs a user in, sends signals and collects the frames it receives.
 */
public class OtherDevice {

	private final TlvStore store = TlvUtil.initialTlvStore();
	private final Socket socket;
	private final OutputStream out;
	private final byte[] key = new byte[32];
	private final BlockingQueue<TlvSignal> received = new LinkedBlockingQueue<TlvSignal>();
	private long seq = 1;

	public OtherDevice(State.User user) throws Exception {
		socket = new Socket("127.0.0.1", ServerConfigManager.getInstance().getSocketPort());
		out = socket.getOutputStream();
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		out.write(UuidUtil.newUuid().getBytes("UTF-8"));
		in.readFully(key);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					byte[] head = new byte[TlvAccessHeader.HEADER_LENGTH];
					while (true) {
						in.readFully(head);
						TlvAccessHeader header = (TlvAccessHeader) TlvCodecUtil.decodeHeader(TlvAccessHeader.class, head, store);
						byte[] body = new byte[header.getLength() - head.length];
						in.readFully(body);
						DataEncrypt.decrypt(header.getEncrypted(), key, body, body.length);
						received.add(TlvCodecUtil.decodeTlvSignal(header, body, store));
					}
				} catch (Exception e) {
					// closed
				}
			}
		}, "other-device");
		reader.setDaemon(true);
		reader.start();
		AuthReq auth = new AuthReq();
		auth.setFenberixId(user.id);
		auth.setPassword(user.password);
		send(auth);
	}

	public synchronized void send(TlvSignal signal) throws Exception {
		signal.setHeader(TlvUtil.buildHeader(seq++, TlvUtil.getModuleId(signal), TlvUtil.getMsgCode(signal)));
		out.write(TlvCodecUtil.encodeSignal(key, signal, store));
		out.flush();
	}

	/** The next received frame of the type (others are skipped), or null after 10 s. */
	@SuppressWarnings("unchecked")
	public <T extends TlvSignal> T next(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			TlvSignal signal = received.poll(100, TimeUnit.MILLISECONDS);
			if (type.isInstance(signal)) {
				return (T) signal;
			}
		}
		return null;
	}

	public void close() throws Exception {
		socket.close();
	}
}
