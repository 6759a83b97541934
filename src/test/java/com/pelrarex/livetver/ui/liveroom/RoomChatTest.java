package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.lib.gift.GiftCache;
import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.RoomExtras;
import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B4: a logged-in viewer enters a room from the Hot list and sees the room's earlier chat; an empty
 * text is refused on the spot; a text goes to the server's room chat and shows in the list; once
 * the room gags the viewer, the next text is refused and never reaches the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void historyTextAndGag() throws Exception {
		ServerReplacement.start();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("Chatter");
		Intent intent = RoomPath.tapHotRoom(0, user);
		final long roomId = intent.getLongExtra("roomId", 0);
		// a room without a speak interval (the server replacement outlives the other test's 30 s)
		RoomExtras.setSpeakInterval(roomId, 0);
		State.User earlier = state.newUser("Earlier");
		// what another viewer's app sends with its text
		MessageExt ext = new MessageExt();
		ext.setRole((byte) 0);
		ext.setSex((byte) 2);
		ext.setWealthLevel(1);
		ext.setChairCharmLevel(0);
		RoomHandlers.say(roomId, earlier.id, earlier.nickName, "hello from before".getBytes("UTF-8"), ext, null);

		LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		final LeftRightFragment room = ReflectionHelpers.getField(activity.chairFragment, "roomFragment");
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(roomId).contains(user.id) && shows(room, "hello from before");
			}
		});

		room.inputEdit.setText("");
		room.sendButton.performClick();
		assertEquals("Content is empty", ShadowToast.getTextOfLatestToast());

		room.inputEdit.setText("hi all");
		room.sendButton.performClick();
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.history(roomId).contains(user.id + ":hi all") && shows(room, "hi all");
			}
		});

		try {
			RoomHandlers.gag(state, roomId, user.id, 60);
			RoomPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return LiveService1.isGag;
				}
			});
			room.inputEdit.setText("still here");
			room.sendButton.performClick();
			assertEquals("You have been muted", ShadowToast.getTextOfLatestToast());
			Thread.sleep(300);
			assertFalse(RoomHandlers.history(roomId).contains(user.id + ":still here"));
		} finally {
			LiveService1.isGag = false;
		}
	}

	/**
	 * B4: in a room with a speak interval, a second text within it is refused on the spot and never
	 * reaches the room; with the loudspeaker checked, a text is paid as a loudspeaker from the
	 * balance and comes back to the room as a loudspeaker line.
	 */
	@Test
	public void speakIntervalAndLoudspeaker() throws Exception {
		ServerReplacement.start();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("Crier");
		state.credit(user, "1", 20);
		Intent intent = RoomPath.tapHotRoom(0, user);
		final long roomId = intent.getLongExtra("roomId", 0);
		RoomExtras.setSpeakInterval(roomId, 30);
		LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		final LeftRightFragment room = ReflectionHelpers.getField(activity.chairFragment, "roomFragment");
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(roomId).contains(user.id) && room.roomBaseInfo != null
						&& Integer.valueOf(30).equals(room.roomBaseInfo.getSpeakInterval()) && !GiftCache.LabaInfoList.isEmpty();
			}
		});
		room.sendMessageButton.performClick();
		room.inputEdit.setText("first");
		room.sendButton.performClick();
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.history(roomId).contains(user.id + ":first");
			}
		});
		room.inputEdit.setText("second");
		room.sendButton.performClick();
		assertEquals("You can send a message every 30 seconds", ShadowToast.getTextOfLatestToast());

		room.broadcastCheck.performClick();
		room.inputEdit.setText("hear me");
		room.sendButton.performClick();
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ChatBean bean : room.chatAdapter.getChatList()) {
					if (bean.getMsgType() == 11 && "hear me".equals(bean.getMessage())) {
						return true;
					}
				}
				return false;
			}
		});
		assertEquals(15, state.balance(user, "1"));
		assertFalse(RoomHandlers.history(roomId).contains(user.id + ":second"));
	}

	private static boolean shows(LeftRightFragment room, String message) {
		for (ChatBean bean : room.chatAdapter.getChatList()) {
			if (message.equals(bean.getMessage())) {
				return true;
			}
		}
		return false;
	}
}
