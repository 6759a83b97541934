package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.JoinIMRoomGroupEvent;
import com.pelrarex.livetver.im.model.IMObjectModel;
import com.pelrarex.livetver.network.http.json.VestMessageNotify;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.ui.RoomPath;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.ImServer;
import server.ServerReplacement;
import server.State;

/**
 * F11: with the server's room messages on the mobile IM channel (/im/choiceConfig), a logged-in
 * viewer's app logs in to the IM server, joins the room's IM group when the room opens (the join is
 * answered), shows what another member writes to the group, and its own text reaches that member.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomImGroupTest {

	private volatile boolean joined;
	private DatagramSocket member;

	@After
	public void leave() {
		RoomPath.closeAll();
		EventBus.getDefault().unregister(this);
		ImServer.roomChannel = 0;
		if (member != null) {
			member.close();
		}
	}

	@Subscribe
	public void onJoined(JoinIMRoomGroupEvent event) {
		joined = true;
	}

	@Test
	public void groupMessagesBothWays() throws Exception {
		ServerReplacement.start();
		ImServer.roomChannel = 1;
		State state = ServerReplacement.state();
		final State.User user = state.newUser("Grouper");
		State.User other = state.newUser("Other member");
		Intent intent = RoomPath.tapHotRoom(0, user);
		final long roomId = intent.getLongExtra("roomId", 0);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return YayaApplication.getUserManager().getImChoiceConfig() == 1
						&& YayaApplication.getUserManager().getImMobileLoginId() == user.id;
			}
		});
		EventBus.getDefault().register(this);
		LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		final LeftRightFragment room = ReflectionHelpers.getField(activity.chairFragment, "roomFragment");
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return joined;
			}
		});

		member = new DatagramSocket();
		member.setSoTimeout(200);
		send(new JSONObject().put("t", "login").put("name", String.valueOf(other.id)));
		VestUserInfo info = new VestUserInfo(other.id, other.nickName, "", 1);
		VestMessageNotify theirs = new VestMessageNotify();
		theirs.setReplyContent("hello group");
		theirs.setUserInfo(info);
		send(new JSONObject().put("t", "data").put("to", 0).put("content",
				YayaApplication.getInstance().getGson().toJson(new IMObjectModel(1, theirs, roomId, (int) other.id, 3))));
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ChatBean bean : room.chatAdapter.getChatList()) {
					if ("hello group".equals(bean.getMessage()) && other.nickName.equals(bean.getNickname())) {
						return true;
					}
				}
				return false;
			}
		});

		room.inputEdit.setText("hi group");
		room.sendButton.performClick();
		long end = System.currentTimeMillis() + 10000;
		String got = "";
		while (!got.contains("hi group")) {
			assertTrue("the member got no group message", System.currentTimeMillis() < end);
			DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
			try {
				member.receive(packet);
				got = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			} catch (SocketTimeoutException e) {
				// not yet
			}
		}
		assertTrue(got, new JSONObject(new JSONObject(got).getString("content")).getLong("livetverRoomType") == roomId);
	}

	private void send(JSONObject message) throws Exception {
		byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
		member.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ConfigEntity.serverIP), ConfigEntity.serverUDPPort));
	}
}
