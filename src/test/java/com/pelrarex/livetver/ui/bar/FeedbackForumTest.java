package com.pelrarex.livetver.ui.bar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.personal.HelpActivity;
import com.pelrarex.livetver.ui.sidebar.YayaFeedbackActivity;
import com.pelrarex.livetver.ui.yayaline.Screens;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Moments;
import server.State;

/**
 * M3: Help's "Points and refunds" lists the feedback forum's posts; Post opens the feedback
 * editor, which refuses an empty post, turns speech into text and publishes the post under the
 * forum's topic; back on the forum the new post is listed (and a moment of no topic is not).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackForumTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void forumListsPostsAndPostsFeedback() throws Exception {
		State state = MeTabPath.state();
		State.User other = state.newUser("Early Bird");
		state.moments.addSubject(other, "#feedBack#The gift bar hides the chat", new java.util.ArrayList<String>(), null, 0);
		state.moments.addSubject(other, "Just a moment of mine", new java.util.ArrayList<String>(), null, 0);
		final State.User me = state.newUser("Fair Critic");
		byte[] clip = "#!AMR\nplease add dark mode".getBytes("UTF-8");
		state.moments.learnSpeech(Base64.encodeToString(clip, Base64.NO_WRAP), "Please add a dark mode");

		MeTabPath.tapMenu(MeTabPath.open(me), 4);
		HelpActivity help = MeTabPath.next(HelpActivity.class);
		ListView helpList = ((PullToRefreshListView) help.findViewById(R.id.listview_department_member)).getRefreshableView();
		helpList.performItemClick(helpList.getAdapter().getView(2, null, helpList), 2, 2);
		ActivityController<YayaFeedbackListActivity> forumController = MeTabPath.nextController(YayaFeedbackListActivity.class);
		YayaFeedbackListActivity forum = forumController.get();
		final ListView list = ((PullToRefreshListView) forum.findViewById(R.id.listView)).getRefreshableView();
		Screens.waitForRow(list, "The gift bar hides the chat");
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		forum.findViewById(R.id.btn_put).performClick();
		forumController.pause();
		ActivityController<YayaFeedbackActivity> postController = MeTabPath.nextController(YayaFeedbackActivity.class);
		YayaFeedbackActivity post = postController.get();
		post.findViewById(R.id.tv_right_button).performClick();
		assertEquals(post.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());

		Screens.speak(post.findViewById(R.id.voice_recording), ReflectionHelpers.getField(post, "recordService"), clip);
		final EditText content = (EditText) post.findViewById(R.id.edit_content);
		Screens.waitFor(() -> "Please add a dark mode".equals(content.getText().toString()));
		post.findViewById(R.id.tv_right_button).performClick();
		Screens.waitFor(post::isFinishing);
		postController.pause().stop().destroy();
		List<Moments.Subject> mine = state.moments.subjects(owner -> owner == me.id, null, 10);
		assertEquals("#feedBack#Please add a dark mode", mine.get(0).content);

		forumController.resume();
		Screens.waitForRow(list, "Please add a dark mode");
		forumController.pause().stop().destroy();
	}
}
