package com.pelrarex.livetver.ui.room;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.liveroom.LeftRightFragment;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.AvHandlers;
import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B13: a logged-in viewer taps a room that its anchor broadcasts from a PC (showType 2) on the Home
 * tab's Hot list; PCLivePlayerActivity opens, logs into the room and its AV channel on the server,
 * the room panel's chat text reaches the room's history on the server, and Back leaves the room.
 */
@RunWith(RobolectricTestRunner.class)
public class PcRoomTest {

	@After
	public void leave() {
		RoomPath.closeAll();
	}

	@Test
	public void pcRoomOpensWithChatAndAv() throws Exception {
		ServerReplacement.start();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("Pc Watcher");
		final State.Room room = state.openRoom(state.newUser("Desk Anchor"), "Desk cam", "Talk", 100000);
		room.showType = 2;
		try {
			Intent intent = RoomPath.tapHotRoom(0, user);
			assertEquals(PCLivePlayerActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(room.id, intent.getLongExtra("roomId", 0));
			PCLivePlayerActivity screen = (PCLivePlayerActivity) RoomPath.open(intent);
			final LeftRightFragment panel = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "liveDialog"), "roomFragment");
			RoomPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return RoomHandlers.memberIds(room.id).contains(user.id) && AvHandlers.avUsers(room.id).containsKey(user.id);
				}
			});
			((android.widget.EditText) ReflectionHelpers.getField(panel, "inputEdit")).setText("hello desk");
			((android.view.View) ReflectionHelpers.getField(panel, "sendButton")).performClick();
			RoomPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return RoomHandlers.history(room.id).contains(user.id + ":hello desk");
				}
			});
			// Back leaves the room on the server.
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			RoomPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !RoomHandlers.memberIds(room.id).contains(user.id);
				}
			});
		} finally {
			synchronized (state) {
				room.live = false;
			}
		}
	}
}
