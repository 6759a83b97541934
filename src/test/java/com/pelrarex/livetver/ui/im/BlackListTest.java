package com.pelrarex.livetver.ui.im;

import android.app.Dialog;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.MyHomeActivity;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.ui.chat.ChatUserInfoTest;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * E11: blocking a user on their page puts them on the server's blacklist and in the Me tab's
 * Blacklist (the app's contacts table); unblocking from there takes them off both. F5: a chat with
 * a user who blocked this one shows the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

	@After
	public void forgetPreferences() {
		OpenScreens.closeAll();
		MeTabPath.forget();
	}

	@Test
	public void blockedUserIsListedUntilUnblocked() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Calm Viewer");
		final State.User rude = state.newUser("Loud Troll");
		state.openRoom(rude, "Shouting", "Talk", 0).live = false;
		state.follow(user.id, rude.id);
		MyHomeActivity me = MeTabPath.open(user);
		ChatUserInfoActivity page = ChatUserInfoTest.openFromFollowing(me, "Loud Troll");
		page.findViewById(R.id.iv_black).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.profiles.blocks(user.id, rude.id) && !state.follows(user.id, rude.id);
			}
		});

		MeTabPath.tapMenu(me, 1);
		BlackListActivity blacklist = MeTabPath.next(BlackListActivity.class);
		final ListView list = (ListView) blacklist.findViewById(R.id.mListview);
		MeTabPath.waitForTexts(list, "Loud Troll", "(ID:" + rude.id + ")");
		list.performItemClick(list.getChildAt(0), 0, 0);
		ChatUserInfoActivity again = MeTabPath.next(ChatUserInfoActivity.class);
		MeTabPath.waitForTexts(again.getWindow().getDecorView(), "Loud Troll");
		again.findViewById(R.id.iv_black).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !state.profiles.blocks(user.id, rude.id) && list.getCount() == 0;
			}
		});

		// F5: once the other user has blocked this one, a chat with them says so.
		state.profiles.block(rude.id, user.id, true);
		PrivateChatTest.open(rude);
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog tip = ShadowDialog.getLatestDialog();
				return tip.isShowing() && MeTabPath.texts(tip.getWindow().getDecorView()).contains("This user has blocked you");
			}
		});
	}
}
