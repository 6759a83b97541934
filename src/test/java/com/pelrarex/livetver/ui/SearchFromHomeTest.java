package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.provider.SearchProvider;
import com.pelrarex.livetver.ui.firstpage.MainTabLiveRoomActivity;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;
import com.pelrarex.livetver.ui.playwith.LiveSearchActivity;
import com.pelrarex.livetver.view.widget.TabPageIndicator;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerReplacement;
import server.State;

/**
 * L1: the Home tab's Search opens the search screen; an empty keyword is refused with a hint; a
 * typed part of a name finds the anchor's live room on the server replacement and goes into the search
 * history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFromHomeTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}


	@Test
	public void searchFindsTheRoomOfATypedName() throws Exception {
		MainTabActivity main = StartPath.launch();
		MainTabLiveRoomActivity home = (MainTabLiveRoomActivity) main.getCurrentActivity();
		TabPageIndicator indicator = (TabPageIndicator) home.findViewById(R.id.indicator);
		indicator.getChildAt(indicator.getChildCount() - 1).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LiveSearchActivity.class.getName(), next.getComponent().getClassName());
		Activity search = Robolectric.buildActivity(LiveSearchActivity.class, next).setup().get();

		EditText box = (EditText) search.findViewById(R.id.et_sreach);
		search.findViewById(R.id.tv_liveserach_hit_1).performClick();
		assertEquals(search.getString(R.string.keyword_empty), ShadowToast.getTextOfLatestToast());

		box.setText("karo");
		assertEquals("Search: karo", ((TextView) search.findViewById(R.id.tv_liveserach_hit_1)).getText().toString());
		assertEquals("Search users: karo", ((TextView) search.findViewById(R.id.tv_liveserach_hit_2)).getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_liveserach_hit_2).getVisibility());
		search.findViewById(R.id.tv_liveserach_hit_1).performClick();
		State.Room room = ServerReplacement.state().roomOf(ServerReplacement.state().findUsers("Ines Karo").get(0).id);
		StartPath.waitForTexts(search.findViewById(R.id.recy_view), Collections.singletonList(room.title));
		assertEquals(1, ((android.support.v7.widget.RecyclerView) search.findViewById(R.id.recy_view)).getAdapter().getItemCount());
		Cursor history = search.getContentResolver().query(SearchProvider.CONTENT_URI, new String[]{"keyword"}, null, null, null);
		assertTrue(history.moveToFirst());
		assertEquals("karo", history.getString(0));
		history.close();

		// The users search: the live link of a user broadcasting from the phone opens the room as the Home list does.
		search.findViewById(R.id.tv_liveserach_hit_2).performClick();
		StartPath.waitForTexts(search.findViewById(R.id.ll_listView_user), Collections.singletonList("Ines Karo" + search.getString(R.string.live_serach_list_live)));
		search.findViewById(R.id.ll_tolive).performClick();
		Intent room2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), room2.getComponent().getClassName());
		assertEquals(room.id, room2.getLongExtra("roomId", 0));
	}
}
