package com.pelrarex.livetver.ui.room;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.StartPath;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RoomHandlers;
import server.State;
import server.WatchHandlers;

/**
 * B16: in the legacy room screen the bubble starts filling once the server has sent the viewer's
 * free-gift state on entering the room; when it is full the server grants a free gift, which the
 * bubble counts.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftTest {

	private final LiveRoomTabsTest path = new LiveRoomTabsTest();

	@After
	public void leave() throws Exception {
		path.leave();
	}

	@Test
	public void fullBubbleEarnsAFreeGift() throws Exception {
		final State.User user = path.openRoom("Bubble Watcher");
		final State.Room room = path.room;
		final View bubble = path.screen.findViewById(R.id.view_paopao);
		final View progress = bubble.findViewById(R.id.iv_progress);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(room.id).contains(user.id) && progress.getAnimation() != null;
			}
		});
		assertEquals(0, WatchHandlers.freeGiftsHeld(user.id));
		// A frame drawn once the server's freeze time (60 s) has passed ends the bubble's spin, as a
		// view's draw does; the host's frames can't be counted on to reach it (the room's gift
		// queues move its clock by leaps).
		Animation spin = progress.getAnimation();
		assertEquals(60000, spin.getDuration());
		spin.getTransformation(spin.getStartTime() + spin.getDuration() + 1, new Transformation());
		final TextView count = (TextView) bubble.findViewById(R.id.tv_count);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WatchHandlers.freeGiftsHeld(user.id) == 1 && "1".equals(count.getText().toString());
			}
		});
	}
}
