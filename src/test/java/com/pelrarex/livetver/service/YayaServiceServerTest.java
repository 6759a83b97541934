package com.pelrarex.livetver.service;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.network.tcp2.TcpConnection;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.logic.model.UserBaseInfo;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.receiver.ConnectivityReceiver;
import com.pelrarex.livetver.util.UuidUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ServerReplacement;
import server.State;

/**
 * YayaService on the server replacement with a user logged in through the app (P1/P2).
 * P4/P5/Q1/Q2: another client follows the user; the replacement pushes a msgType 11 cloud notify,
 * which ImChatEventHandler acknowledges, PushHandler stores in the provider's message list and
 * MessageNotifier shows as a notification. P9: screen off/on switch the room stream over TCP.
 * P7: the network coming back recycles the connection, which logs the user in again.
 */
@RunWith(RobolectricTestRunner.class)
public class YayaServiceServerTest {

	@Test
	public void backgroundJobsOnTheServerReplacement() throws Exception {
		State.User me = startLoggedIn("Anchor");
		screenOffIdlesTheRoomStreamAndScreenOnRestoresIt();
		followPushLandsInMessageListAndNotification(me);
		networkBackReconnectsAndLogsInAgain(me);
	}

	private void followPushLandsInMessageListAndNotification(State.User me) throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		State state = ServerReplacement.state();

		State.User fan = state.newUser("Fan");
		TlvStore store = TlvUtil.initialTlvStore();
		Socket socket = new Socket("127.0.0.1", ServerConfigManager.getInstance().getSocketPort());
		try {
			OutputStream out = socket.getOutputStream();
			out.write(UuidUtil.newUuid().getBytes("UTF-8"));
			byte[] key = new byte[32];
			new DataInputStream(socket.getInputStream()).readFully(key);
			AuthReq auth = new AuthReq();
			auth.setFenberixId(fan.id);
			auth.setPassword(fan.password);
			send(out, key, store, auth, auth.moduleId);
			BatchFocusUserReq follow = new BatchFocusUserReq();
			follow.setFenberixId(fan.id);
			follow.setFocus("1");
			follow.setToFenberixIds(Collections.singletonList(me.id));
			send(out, key, store, follow, follow.moduleId);

			final String[] args = {String.valueOf(me.id), String.valueOf(fan.id), "11"};
			final String[] lastMsg = new String[1];
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					Cursor c = context.getContentResolver().query(MessageListUri.CONTENT_URI, new String[]{"lastmsg"},
							"yunvaid=? and userid=? and type=?", args, null);
					if (c.moveToFirst()) {
						lastMsg[0] = c.getString(0);
					}
					c.close();
					return lastMsg[0] != null && !shadowOf((NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty();
				}
			});
			assertEquals("Fan followed you", lastMsg[0]);
			Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.getAllNotifications().get(0);
			assertEquals("[Fan followed you]", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
			assertEquals(1, state.fansCount(me.id));
		} finally {
			socket.close();
		}
	}

	private void screenOffIdlesTheRoomStreamAndScreenOnRestoresIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		State.Room room = ServerReplacement.state().openRoom(ServerReplacement.state().newUser("Host"), "t", "chat", 0);
		int typeBefore = FenberixLive1.audioVideoType;
		FenberixLive1.audioVideoType = 1;

		// Not in a room: the receiver leaves the stream alone.
		FenberixLive1.isScreenOffCloseAudioVideo = true;
		FenberixLive1.currentRoomId = 0L;
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, LiveConstants.screenAudioVideoType);

		FenberixLive1.currentRoomId = room.id;
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return FenberixLive1.audioVideoType == 6;
			}
		});
		assertEquals(1, LiveConstants.screenAudioVideoType);
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return FenberixLive1.audioVideoType == 1;
			}
		});
		FenberixLive1.isScreenOffCloseAudioVideo = false;
		FenberixLive1.currentRoomId = 0L;
		FenberixLive1.audioVideoType = typeBefore;
		LiveConstants.screenAudioVideoType = 10;
	}

	private void networkBackReconnectsAndLogsInAgain(final State.User me) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final String oldKey = TcpConnection.secretKey;
		final String oldToken = me.token;
		// Network lost: the connection is left alone.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new ConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(oldKey, TcpConnection.secretKey);

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		new ConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TcpConnection.secretKey != null && !TcpConnection.secretKey.equals(oldKey)
						&& me.token != null && !me.token.equals(oldToken) && me.token.equals(ProtocolFactory.token);
			}
		});
	}

	/** Starts the replacement and YayaService, and logs a new user in through the app. */
	private static State.User startLoggedIn(String name) throws Exception {
		FreshService.start();
		final State.User user = ServerReplacement.state().newUser(name);
		// The sign-in record the login screens keep, from which a new connection logs in again.
		UserBaseInfo record = new UserBaseInfo();
		record.setFenberixId(user.id);
		record.setPassword(user.password);
		record.setLoginTime(System.currentTimeMillis());
		ChatMessageProvider.saveUserBaseInfo(RuntimeEnvironment.getApplication(), record);
		FreshService.logIn(user);
		return user;
	}

	/** One request of the second client, wrapped in ProxyEsbReq as the app wraps its own. */
	private static void send(OutputStream out, byte[] key, TlvStore store, TlvSignal inner, int moduleKey) throws Exception {
		ProxyEsbReq req = new ProxyEsbReq();
		req.setMsgId((long) TlvUtil.getMsgCode(inner));
		req.setModuleid((long) moduleKey);
		req.setUuid(UuidUtil.newUuid());
		req.setData(TlvUtil.encodeTlvSignalBody(inner, store));
		req.setHeader(TlvUtil.buildHeader(1, TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
		out.write(TlvCodecUtil.encodeSignal(key, req, store));
	}
}
