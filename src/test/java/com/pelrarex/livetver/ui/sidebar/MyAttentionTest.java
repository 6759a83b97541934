package com.pelrarex.livetver.ui.sidebar;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.MyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** E10: the Me tab's "Following" page lists the anchors the user follows on the server, live ones first. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void followedAnchorsAreListed() throws Exception {
		State state = MeTabPath.state();
		State.User user = state.newUser("Fan Of Two");
		State.User resting = state.newUser("Sleepy Anchor");
		state.openRoom(resting, "Last night's show", "Talk", 0).live = false;
		State.User live = state.newUser("Busy Anchor");
		state.openRoom(live, "On air", "Music", 5);
		state.follow(user.id, resting.id);
		state.follow(user.id, live.id);
		MyHomeActivity me = MeTabPath.open(user);
		MeTabPath.tapMenu(me, 0);
		MyAttentionActivity attention = MeTabPath.next(MyAttentionActivity.class);
		MeTabPath.waitForTexts(attention.findViewById(R.id.viewpager), "Busy Anchor", "Sleepy Anchor");
	}
}
