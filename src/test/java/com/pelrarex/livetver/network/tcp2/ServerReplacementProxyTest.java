package com.pelrarex.livetver.network.tcp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenberix.sdk.actual.logic.encrypt.DataEncrypt;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.network.tlv2.TlvAccessHeader;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.livetver.util.UuidUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerReplacement;

/**
 * The server replacement's proxy through the app's codec: uuid in, 32-character key out, then one
 * ProxyEsbReq (a phone login with a code the server never made) answered by a ProxyEsbResp whose
 * inner reply refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerReplacementProxyTest {

	@Test
	public void handshakeAndOneProxyRoundTrip() throws Exception {
		ServerReplacement.start();
		TlvStore store = TlvUtil.initialTlvStore();
		Socket socket = new Socket("127.0.0.1", ServerConfigManager.getInstance().getSocketPort());
		try {
			OutputStream out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out.write(UuidUtil.newUuid().getBytes("UTF-8"));
			byte[] key = new byte[32];
			in.readFully(key);
			assertTrue(new String(key, "US-ASCII").matches("[A-Za-z0-9]{32}"));

			UpPhoneAuthCodeReq login = new UpPhoneAuthCodeReq();
			login.setPhone("1_5550100");
			login.setAuthCode("000000");
			login.setPassword("x");
			ProxyEsbReq req = new ProxyEsbReq();
			req.setMsgId((long) login.msgCode);
			req.setModuleid((long) login.moduleId);
			req.setUuid("u-1");
			req.setData(TlvUtil.encodeTlvSignalBody(login, store));
			req.setHeader(TlvUtil.buildHeader(1, TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
			out.write(TlvCodecUtil.encodeSignal(key, req, store));

			byte[] head = new byte[TlvAccessHeader.HEADER_LENGTH];
			in.readFully(head);
			TlvAccessHeader header = (TlvAccessHeader) TlvCodecUtil.decodeHeader(TlvAccessHeader.class, head, store);
			byte[] body = new byte[header.getLength() - head.length];
			in.readFully(body);
			DataEncrypt.decrypt(header.getEncrypted(), key, body, body.length);
			TlvSignal signal = TlvCodecUtil.decodeTlvSignal(header, body, store);
			ProxyEsbResp resp = (ProxyEsbResp) signal;
			assertEquals("u-1", resp.getUuid());
			assertEquals(Long.valueOf(0), resp.getResult());
			assertEquals(Long.valueOf(TlvUtil.getMsgCode(UpPhoneAuthCodeResp.class)), resp.getMsgId());
			UpPhoneAuthCodeResp inner = TlvCodecUtil.decodeTlvSignal(resp.getData(), UpPhoneAuthCodeResp.class,
					store.getTlvFieldMeta(UpPhoneAuthCodeResp.class), store);
			assertTrue(inner.getResult() != 0L);
		} finally {
			socket.close();
		}
	}
}
