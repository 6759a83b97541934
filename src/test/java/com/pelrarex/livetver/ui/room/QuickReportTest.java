package com.pelrarex.livetver.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.ui.chat.ChatUserInfoTest;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Shop;
import server.State;

/**
 * M6: a user's page, menu, Report: sending without a reason is refused; a picked reason (with
 * typed text) reports the user to the server, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReportTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void reasonIsNeededAndTheReportReachesTheServer() throws Exception {
		final State state = MeTabPath.state();
		State.User me = state.newUser("Careful Clara");
		State.User rude = state.newUser("Rude Rudy");
		state.openRoom(rude, "Shouting hour", "Talk", 0).live = false;
		state.follow(me.id, rude.id);
		ChatUserInfoActivity page = ChatUserInfoTest.openFromFollowing(MeTabPath.open(me), "Rude Rudy");
		page.findViewById(R.id.btn_menu).performClick();
		PopupWindow menu = ReflectionHelpers.getField(page, "menuPopup");
		menu.getContentView().findViewById(R.id.tv_report).performClick();
		ActivityController<ChatLiveReportActivity> controller = MeTabPath.nextController(ChatLiveReportActivity.class);
		final ChatLiveReportActivity report = controller.get();
		MeTabPath.waitForTexts(report.getWindow().getDecorView(), "Rude Rudy");

		report.findViewById(R.id.tv_right_button).performClick();
		assertEquals(report.getString(R.string.select_report_contents), ShadowToast.getTextOfLatestToast());
		final int before = state.shop.reports().size();

		GridView reasons = (GridView) report.findViewById(R.id.grid_report);
		reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
		((EditText) report.findViewById(R.id.et_report_content)).setText("Shouts at everyone");
		report.findViewById(R.id.tv_right_button).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return report.isFinishing();
			}
		});
		List<Shop.Post> reports = state.shop.reports();
		assertEquals(before + 1, reports.size());
		Shop.Post sent = reports.get(reports.size() - 1);
		assertEquals(me.id, sent.userId);
		assertEquals(Long.valueOf(rude.id), sent.aboutUserId);
		assertEquals(report.getString(R.string.chat_report_radio3), sent.text);
		assertEquals("Shouts at everyone", sent.ext);
		assertEquals("1", sent.type);
		assertTrue(report.getString(R.string.post_success).equals(ShadowToast.getTextOfLatestToast()));
		controller.pause().stop().destroy();
	}
}
