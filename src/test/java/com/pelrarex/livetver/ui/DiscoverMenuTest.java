package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.DiscoverItem;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.login_resiger.LoginMethodSelectActivity;
import com.pelrarex.livetver.ui.task.QuestCenterActivity;
import com.pelrarex.livetver.ui.vip.MallActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineMomentsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * A10: the Discover tab lists Events, Messages, Earn points and Points mall; for a logged-in user
 * each entry opens the screen the code names, and a guest's tap opens the login gate instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverMenuTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		MainTabActivity main = StartPath.launch();
		main.findViewById(R.id.ll_footbar_tab3).performClick();
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.mListView);
		assertEquals(LoginMethodSelectActivity.class.getName(), tap(list, "Points mall"));

		State.User user = ServerReplacement.state().newUser("Explorer");
		FreshService.logIn(user);
		assertEquals(YayaLineMomentsActivity.class.getName(), tap(list, "Events"));
		assertEquals(MessageActivity.class.getName(), tap(list, "Messages"));
		assertEquals(QuestCenterActivity.class.getName(), tap(list, "Earn points"));
		assertEquals(MallActivity.class.getName(), tap(list, "Points mall"));
	}

	/** Taps the entry that shows the title and returns the class of the screen that it opens. */
	private static String tap(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof DiscoverItem && title.equals(((DiscoverItem) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return opened.getComponent().getClassName();
			}
		}
		throw new AssertionError("no entry " + title);
	}
}
