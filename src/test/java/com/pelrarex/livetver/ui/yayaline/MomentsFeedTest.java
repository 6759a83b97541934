package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.DiscoverActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G1: Discover -> Moments opens the feed; its first tab lists the moments of the users I follow
 * (from the server replacement), not those of others.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsFeedTest {

	@Test
	public void attentionTabListsFollowedUsersMoments() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Reader");
		State.User friend = state.newUser("Friend");
		State.User stranger = state.newUser("Stranger");
		state.follow(me.id, friend.id);
		Moments.Subject sunset = state.moments.addSubject(friend, "Sunset at the pier", new ArrayList<String>(), null, 0);
		state.moments.addSubject(stranger, "Not for the reader", new ArrayList<String>(), null, 0);
		FreshService.logIn(me);

		DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
		shadowOf((ListView) discover.findViewById(R.id.mListView)).performItemClick(0);
		YayaLineMomentsActivity moments = Screens.next(YayaLineMomentsActivity.class);
		Screens.waitForText(Screens.root(moments), "Sunset at the pier");
		assertFalse(Screens.texts(Screens.root(moments)).contains("Not for the reader"));

		// the one moment deleted on the server: a reload's empty first page empties the list
		View feed = Screens.viewsWithText(Screens.root(moments), "Sunset at the pier").get(0);
		while (!(feed instanceof PullToRefreshListView)) {
			feed = (View) feed.getParent();
		}
		PullToRefreshListView list = (PullToRefreshListView) feed;
		state.moments.removeSubject(sunset.id);
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(list, "onRefreshListener2").onPullDownToRefresh(list);
		Screens.waitFor(() -> !Screens.rowTexts(list.getRefreshableView()).contains("Sunset at the pier"));
	}

	/** G1: a moment whose text holds a '#' that opens no leading topic tag shows all its text. */
	@Test
	public void hashInTextIsKept() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Reader");
		State.User friend = state.newUser("Friend");
		state.follow(me.id, friend.id);
		state.moments.addSubject(friend, "Gig tonight #live", new ArrayList<String>(), null, 0);
		FreshService.logIn(me);

		YayaLineMomentsActivity moments = Robolectric.buildActivity(YayaLineMomentsActivity.class).setup().get();
		Screens.waitForText(Screens.root(moments), "Gig tonight #live");
	}

	/** G5: the praise toggle of a feed entry praises the moment on the server, and takes it back. */
	@Test
	public void praiseToggle() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Fan");
		State.User friend = state.newUser("Singer");
		state.follow(me.id, friend.id);
		final Moments.Subject subject = state.moments.addSubject(friend, "New song tonight", new ArrayList<String>(), null, 0);
		FreshService.logIn(me);

		YayaLineMomentsActivity moments = Robolectric.buildActivity(YayaLineMomentsActivity.class).setup().get();
		Screens.waitForText(Screens.root(moments), "New song tonight");
		View row = Screens.viewsWithText(Screens.root(moments), "New song tonight").get(0);
		while (row.findViewById(R.id.layout_praise) == null) {
			row = (View) row.getParent();
		}
		final TextView praised = (TextView) row.findViewById(R.id.txt_zan_p);
		row.findViewById(R.id.layout_praise).performClick();
		Screens.waitFor(() -> subject.praisers.contains(me.id));
		assertEquals(View.VISIBLE, praised.getVisibility());
		assertEquals("1", praised.getText().toString());

		row.findViewById(R.id.layout_praise).performClick();
		Screens.waitFor(() -> subject.praisers.isEmpty());
		assertEquals(View.GONE, praised.getVisibility());
	}
}
