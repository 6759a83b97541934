package com.pelrarex.livetver.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.UsingItemActivity;
import com.pelrarex.livetver.ui.bar.YayaFeedbackListActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** M2 and M7: the Me tab's Help and the web pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	/** M2: Help lists FAQ, Points and refunds, Terms of use; each opens its screen. */
	@Test
	public void helpEntriesOpenTheirScreens() throws Exception {
		HelpActivity help = openHelp("Helpless Harry");
		MeTabPath.waitForTexts(help.getWindow().getDecorView(), "FAQ", "Points and refunds", "Terms of use");
		assertEquals(help.getString(R.string.url_faq), tap(help, 1).getStringExtra("url"));
		assertEquals(YayaFeedbackListActivity.class.getName(), tap(help, 2).getComponent().getClassName());
		assertEquals(help.getString(R.string.url_terms), tap(help, 3).getStringExtra("url"));
	}

	/** M7: the FAQ and terms pages load in the titled web view, from the app's web host. */
	@Test
	public void webPagesAreServedHere() throws Exception {
		HelpActivity help = openHelp("Curious Carl");
		for (int row = 1; row <= 3; row += 2) {
			Intent intent = tap(help, row);
			UsingItemActivity page = Robolectric.buildActivity(UsingItemActivity.class, intent).setup().get();
			MeTabPath.waitForTexts(page.getWindow().getDecorView(), intent.getStringExtra("title"));
			String url = shadowOf((WebView) page.findViewById(R.id.wv_userr_using_item_show)).getLastLoadedUrl();
			assertEquals(intent.getStringExtra("url"), url);
			assertEquals(new URL(help.getString(R.string.url_terms)).getHost(), new URL(url).getHost());
			InputStream in = new URL(url).openStream();
			String html = new String(in.readAllBytes(), "UTF-8");
			in.close();
			assertTrue(html, html.contains(row == 1 ? "<h1>FAQ</h1>" : "<h1>Terms of service</h1>"));
		}
	}

	private static HelpActivity openHelp(String name) throws Exception {
		State.User user = MeTabPath.state().newUser(name);
		MeTabPath.tapMenu(MeTabPath.open(user), 4);
		return MeTabPath.next(HelpActivity.class);
	}

	/** Taps the list row (1 is the first, after the pull header) and returns the intent it starts. */
	private static Intent tap(HelpActivity help, int position) {
		ListView list = ((PullToRefreshListView) help.findViewById(R.id.listview_department_member)).getRefreshableView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
