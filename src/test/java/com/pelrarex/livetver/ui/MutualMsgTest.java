package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserReq;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.ui.im.ChatPeer;
import com.pelrarex.livetver.ui.im.OpenScreens;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * F2: another user follows the app's user; the server's follow push makes an interaction row in
 * the message box, which opens the interaction notices; the follow notice there opens the
 * follower's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MutualMsgTest {

	@After
	public void forgetPreferences() {
		OpenScreens.closeAll();
		StartPath.forget();
	}

	@Test
	public void followNoticeOpensTheFollower() throws Exception {
		StartPath.launch();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Star");
		State.User fan = state.newUser("Fan");
		FreshService.logIn(me);
		try (ChatPeer peer = new ChatPeer(fan)) {
			BatchFocusUserReq follow = new BatchFocusUserReq();
			follow.setFenberixId(fan.id);
			follow.setFocus("1");
			follow.setToFenberixIds(Collections.singletonList(me.id));
			peer.sendWrapped(follow, follow.moduleId);

			final ListView box = (ListView) OpenScreens.open(MessageActivity.class, null).get().findViewById(R.id.swipelist);
			waitForRow(box, 1, "Fan followed you", "1");
			box.performItemClick(null, 1, 1);
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MutualMsgActivity.class.getName(), intent.getComponent().getClassName());
			final ListView notices = (ListView) OpenScreens.open(MutualMsgActivity.class, intent).get().findViewById(R.id.swipelist);
			waitForRow(notices, 0, "ID:" + fan.id, "Fan ", "Fan followed you");
			notices.performItemClick(null, 0, 0);
			Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(ChatUserInfoActivity.class.getName(), profile.getComponent().getClassName());
			assertEquals(fan.id, profile.getLongExtra("USER_ID", 0));
		}
	}

	/** Waits until the list's row at the position shows these texts. */
	static void waitForRow(final ListView list, final int position, String... texts) throws Exception {
		final List<String> expected = Arrays.asList(texts);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > position
						&& StartPath.texts(list.getAdapter().getView(position, null, list)).containsAll(expected);
			}
		});
	}
}
