package com.pelrarex.livetver.ui.chat;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.MyHomeActivity;
import com.pelrarex.livetver.ui.sidebar.MyAttentionActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * E9: another user's page, opened from a room list (the followed anchors; an offline one opens
 * the page): the server's profile with its tags and moments, and follow and unfollow.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void pageShowsTheUserAndFollowsAndUnfollows() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Page Visitor");
		final State.User anchor = state.newUser("Nora Quill");
		anchor.signature = "Poems on Sundays";
		state.profiles.setLabel(anchor.id, "{\"language\":\"English#French\",\"category\":\"Poetry\"}");
		state.openRoom(anchor, "Poetry hour", "Talk", 0).live = false;
		state.follow(user.id, anchor.id);
		state.moments.addSubject(anchor, "Sunday verses", new java.util.ArrayList<String>(), null, 0);
		ChatUserInfoActivity page = openFromFollowing(MeTabPath.open(user), "Nora Quill");
		MeTabPath.waitForTexts(page.getWindow().getDecorView(), "Poems on Sundays", "Nora Quill", "#English  #French  #Poetry", "Sunday verses");
		// an answer for another user (here the own profile's query) leaves the page as it is
		user.signature = "Own answer";
		ImChatUserLogic.queryUserInfoReq(user.id, user.id);
		final AppPreferences prefs = new AppPreferences(page);
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Own answer".equals(prefs.getUserInfo().getSignature());
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MeTabPath.texts(page.getWindow().getDecorView()).contains("Own answer"));
		MeTabPath.waitForTexts(page.getWindow().getDecorView(), "Poems on Sundays", "Nora Quill");

		page.findViewById(R.id.iv_follow).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// ... and the page has its answer (the progress dialog is gone), so the next tap follows.
				return !state.follows(user.id, anchor.id) && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		page.findViewById(R.id.iv_follow).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.follows(user.id, anchor.id);
			}
		});
	}

	/** Opens the Me tab's Following page and taps the (offline) anchor of that name: the page it opens. */
	public static ChatUserInfoActivity openFromFollowing(MyHomeActivity me, final String name) throws Exception {
		MeTabPath.tapMenu(me, 0);
		MyAttentionActivity attention = MeTabPath.next(MyAttentionActivity.class);
		final RecyclerView list = ((PullRefreshRecyclerView) attention.findViewById(R.id.rv_following)).getRecyclerView();
		MeTabPath.waitForTexts(list, name);
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
		ChatUserInfoActivity page = MeTabPath.next(ChatUserInfoActivity.class);
		MeTabPath.waitForTexts(page.getWindow().getDecorView(), name);
		return page;
	}
}
