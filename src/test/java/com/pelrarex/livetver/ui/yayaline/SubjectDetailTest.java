package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G4: a moment opened from the feed shows its replies; the reader sends a reply by text, deletes
 * their own reply and reports the moment (a blank reason is refused); the owner deletes their own moment.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailTest {

	@Test
	public void replyDeleteReplyAndReport() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Reader");
		State.User friend = state.newUser("Friend");
		State.User other = state.newUser("Other");
		state.follow(me.id, friend.id);
		Moments.Subject subject = state.moments.addSubject(friend, "Harbour lights", new ArrayList<String>(), null, 0);
		state.moments.addReply(subject.replies, subject.id, other, "Nice view", null);
		FreshService.logIn(me);

		YayaLineSubjectInfoActivity detail = openFromFeed("Harbour lights");
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView();
		Screens.waitForRow(list, "Nice view");

		// types a reply and touches Send while the text field has focus (Robolectric's activity
		// reports its focus only as the test sets it)
		EditText text = (EditText) detail.findViewById(R.id.edit_message);
		text.setText("Lovely");
		text.requestFocus();
		shadowOf(detail).setCurrentFocus(text);
		View send = detail.findViewById(R.id.btn_send_message);
		int[] at = new int[2];
		send.getLocationInWindow(at);
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + send.getWidth() / 2f, at[1] + send.getHeight() / 2f, 0));
		Screens.waitFor(() -> subject.replies.size() == 2);
		assertEquals("Lovely", subject.replies.get(1).content);
		Screens.waitForRow(list, "Lovely");

		// long press on my reply (the newest, first in the list): delete
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		shadowOf((ListView) menu.findViewById(R.id.listView)).performItemClick(1);
		Screens.waitFor(() -> subject.replies.size() == 1);
		Screens.waitFor(() -> !Screens.rowTexts(list).contains("Lovely"));
		// a reply of exactly 140 characters is sent
		text.setText(new String(new char[140]).replace('\0', 'x'));
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + send.getWidth() / 2f, at[1] + send.getHeight() / 2f, 0));
		Screens.waitFor(() -> subject.replies.size() == 2);

		// the title's menu: report with a reason
		detail.findViewById(R.id.tv_right_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_voice).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		// a blank reason is refused
		input.findViewById(R.id.btn_conform).performClick();
		assertEquals(detail.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.dt_input)).setText("spam");
		input.findViewById(R.id.btn_conform).performClick();
		Screens.waitFor(() -> detail.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.id + ":spam", subject.reports.get(0));
	}

	@Test
	public void ownerDeletesTheMoment() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Owner");
		Moments.Subject subject = state.moments.addSubject(me, "Old news", new ArrayList<String>(), null, 0);
		FreshService.logIn(me);

		YayaLineMomentsActivity moments = Robolectric.buildActivity(YayaLineMomentsActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) moments.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		YayaLineSubjectInfoActivity detail = open(moments, "Old news");
		detail.findViewById(R.id.tv_right_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_conform).performClick();
		Screens.waitFor(detail::isFinishing);
		assertEquals(28, shadowOf(detail).getResultCode());
		assertEquals(null, state.moments.subject(subject.id));
	}

	@Test
	public void aDeletedMomentOpenedFromItsNoticeKeepsItsScreen() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Reader");
		State.User friend = state.newUser("Friend");
		Moments.Subject subject = state.moments.addSubject(friend, "Gone soon", new ArrayList<String>(), null, 0);
		FreshService.logIn(me);
		state.moments.removeSubject(subject.id);

		// a notice opens the moment by its id, as the message box does; the moment is gone, and
		// the title's menu is touched
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YayaLineSubjectInfoActivity.class);
		intent.putExtra("subject_id", subject.id);
		YayaLineSubjectInfoActivity detail = Robolectric.buildActivity(YayaLineSubjectInfoActivity.class, intent).setup().get();
		detail.findViewById(R.id.tv_right_button).performClick();
		assertFalse(detail.isFinishing());
	}

	static YayaLineSubjectInfoActivity openFromFeed(String content) throws Exception {
		return open(Robolectric.buildActivity(YayaLineMomentsActivity.class).setup().get(), content);
	}

	/** Taps the feed entry that shows this text. */
	static YayaLineSubjectInfoActivity open(YayaLineMomentsActivity moments, String content) throws Exception {
		Screens.waitForText(Screens.root(moments), content);
		ListView list = null;
		for (View v : Screens.viewsWithText(Screens.root(moments), content)) {
			View row = v;
			while (!(row.getParent() instanceof ListView)) {
				row = (View) row.getParent();
			}
			list = (ListView) row.getParent();
			list.performItemClick(row, list.getPositionForView(row), 0);
			break;
		}
		return Screens.next(YayaLineSubjectInfoActivity.class);
	}
}
