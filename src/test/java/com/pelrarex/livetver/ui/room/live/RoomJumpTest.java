package com.pelrarex.livetver.ui.room.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.IntentHelper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B17: in a PC room, the jump screen (SkipTargetDialog, type "4") asks before moving to another
 * room; confirming leaves the room on the server, closes the room screen and then opens the
 * target room. Without a target room the screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJumpTest {

	private ActivityController<PCLivePlayerActivity> room;

	@After
	public void leave() {
		if (room != null) {
			room.pause().stop().destroy();
		}
		RoomPath.closeAll();
	}

	@Test
	public void confirmLeavesThenOpensTheTarget() throws Exception {
		StartPath.launch();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("Jumper");
		com.pelrarex.live.sdk.FenberixLive1.context = RuntimeEnvironment.getApplication();
		com.pelrarex.live.sdk.FenberixLive1.getInstance();
		com.pelrarex.livetver.service.FreshService.logIn(user);
		final State.Room from = state.openRoom(state.newUser("Desk One"), "Desk one", "Talk", 0);
		State.Room to = state.openRoom(state.newUser("Desk Two"), "Desk two", "Talk", 0);
		from.showType = 2;
		to.showType = 2;
		room = Robolectric.buildActivity(PCLivePlayerActivity.class,
				IntentHelper.buildLiveRoomIntent(RuntimeEnvironment.getApplication(), from.id, from.anchorId, 2, true, "")).setup();
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(from.id).contains(user.id);
			}
		});

		SkipTargetDialog none = (SkipTargetDialog) RoomPath.open(new Intent(RuntimeEnvironment.getApplication(), SkipTargetDialog.class));
		assertTrue(none.isFinishing());

		Intent jump = new Intent(RuntimeEnvironment.getApplication(), SkipTargetDialog.class);
		jump.putExtra("roomId", to.id);
		jump.putExtra("chairId", to.anchorId);
		jump.putExtra("type", "4");
		jump.putExtra("IS_LIVE_THIS_ROOM", true);
		SkipTargetDialog skip = (SkipTargetDialog) RoomPath.open(jump);
		// The screens installed the app's CrashHandler, which ends the JVM on an uncaught exception
		// of any thread: print it instead, as FreshService does.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		confirm.findViewById(R.id.btn_ok).performClick();
		assertTrue(room.get().isFinishing());
		room.pause().stop().destroy();
		room = null;
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !RoomHandlers.memberIds(from.id).contains(user.id);
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PCLivePlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(to.id, next.getLongExtra("roomId", 0));
		assertTrue(skip.isFinishing());
		synchronized (state) {
			from.live = false;
			to.live = false;
		}
	}
}
