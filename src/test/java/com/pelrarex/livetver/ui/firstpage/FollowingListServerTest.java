package com.pelrarex.livetver.ui.firstpage;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * A7: the Following page (FollowingFragment, queryType 7) lists the anchors the logged-in user
 * follows on the server replacement, live ones first; a follow made through the app reloads it,
 * and tapping a live anchor opens the live room.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingListServerTest {

	@Test
	public void followedAnchorsShowLiveFirstAndOpenTheRoom() throws Exception {
		FreshService.start();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("Follower");
		State.User resting = state.newUser("Resting Anchor");
		state.openRoom(resting, "Yesterday's show", "music", 0).live = false;
		final State.User live = state.newUser("Live Anchor");
		State.Room liveRoom = state.openRoom(live, "On air now", "music", 3);
		state.follow(user.id, resting.id);
		FreshService.logIn(user);

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final FollowingFragment fragment = FollowingFragment.newInstance(7);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		final RecyclerView list = ((PullRefreshRecyclerView) activity.findViewById(R.id.rv_following)).getRecyclerView();
		waitForNames(list, "Resting Anchor");

		// Following through the app: BatchFocusUserResp -> ReLoadFollowingEvent -> the list reloads.
		YayaLogic.batchFocusUserReq(user.id, "1", Collections.singletonList(live.id), 2, UuidUtil.generateUuid(), UuidUtil.generateUuid(), liveRoom.id);
		waitForNames(list, "Live Anchor", "Resting Anchor");

		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(liveRoom.id, intent.getLongExtra("roomId", 0L));
		assertEquals(live.id, intent.getLongExtra("chairId", 0L));
	}

	/** Waits until the list shows exactly these anchor names, in this order. */
	private static void waitForNames(final RecyclerView list, final String... names) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (list.getAdapter() == null || list.getAdapter().getItemCount() != names.length) {
					return false;
				}
				for (int i = 0; i < names.length; i++) {
					RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
					if (holder == null || !names[i].equals(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString())) {
						return false;
					}
				}
				return true;
			}
		});
	}
}
