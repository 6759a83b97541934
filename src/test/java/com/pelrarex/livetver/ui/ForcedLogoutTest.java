package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelrarex.livetver.R;

import com.fenberix.sdk.actual.logic.encrypt.DataEncrypt;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.network.tlv2.TlvAccessHeader;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.ui.login_resiger.LoginMethodSelectActivity;
import com.pelrarex.livetver.ui.login_resiger.PhoneLoginTest;
import com.pelrarex.livetver.util.UuidUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;

/**
 * D7: when the same account logs in on another device, the server replacement tells the app, which
 * goes offline, drops the stored user, returns to the Home tab and opens the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void loginElsewhereLogsThisDeviceOut() throws Exception {
		final MainTabActivity main = StartPath.launch();
		final State.User user = PhoneLoginTest.logIn(main, "5550108");
		main.findViewById(R.id.ll_footbar_tab2).performClick();
		final String here = user.token;

		// The other device: the same account and password over a connection of its own.
		TlvStore store = TlvUtil.initialTlvStore();
		Socket socket = new Socket("127.0.0.1", ServerConfigManager.getInstance().getSocketPort());
		try {
			OutputStream out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out.write(UuidUtil.newUuid().getBytes("UTF-8"));
			byte[] key = new byte[32];
			in.readFully(key);
			AuthReq auth = new AuthReq();
			auth.setFenberixId(user.id);
			auth.setPassword(user.password);
			ProxyEsbReq req = new ProxyEsbReq();
			req.setMsgId((long) auth.msgCode);
			req.setModuleid((long) auth.moduleId);
			req.setUuid("elsewhere");
			req.setData(TlvUtil.encodeTlvSignalBody(auth, store));
			req.setHeader(TlvUtil.buildHeader(1, TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
			out.write(TlvCodecUtil.encodeSignal(key, req, store));
			byte[] head = new byte[TlvAccessHeader.HEADER_LENGTH];
			in.readFully(head);
			TlvAccessHeader header = (TlvAccessHeader) TlvCodecUtil.decodeHeader(TlvAccessHeader.class, head, store);
			byte[] body = new byte[header.getLength() - head.length];
			in.readFully(body);
			DataEncrypt.decrypt(header.getEncrypted(), key, body, body.length);
			ProxyEsbResp resp = (ProxyEsbResp) TlvCodecUtil.decodeTlvSignal(header, body, store);
			AuthResp elsewhere = TlvCodecUtil.decodeTlvSignal(resp.getData(), AuthResp.class, store.getTlvFieldMeta(AuthResp.class), store);
			assertEquals(Long.valueOf(0), elsewhere.getResult());

			StartPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
					return !YayaApplication.isLoggedIn() && "TAB0".equals(main.getTabHost().getCurrentTabTag());
				}
			});
			Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			while (gate != null && !LoginMethodSelectActivity.class.getName().equals(gate.getComponent().getClassName())) {
				gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			assertEquals(LoginMethodSelectActivity.class.getName(), gate.getComponent().getClassName());
			// The other device keeps the account: this device's going offline did not end its session.
			assertFalse(here.equals(user.token));
			assertEquals(elsewhere.getToken(), user.token);
		} finally {
			socket.close();
		}
	}
}
