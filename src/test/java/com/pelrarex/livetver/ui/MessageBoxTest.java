package com.pelrarex.livetver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.im.ChatPeer;
import com.pelrarex.livetver.ui.im.OpenScreens;
import com.pelrarex.livetver.ui.im.UserChatActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ServerReplacement;
import server.State;

/**
 * F1: Discover -> Messages opens the message box, which lists the conversation of a message the
 * other user sent through the server with its unread count; the row opens the chat, after which
 * the count is gone. A tap on the empty secretary header opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

	@After
	public void forgetPreferences() {
		OpenScreens.closeAll();
		StartPath.forget();
	}

	@Test
	public void conversationOfAReceivedMessageOpensTheChat() throws Exception {
		final MainTabActivity main = StartPath.launch();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Reader");
		final State.User other = state.newUser("Writer");
		FreshService.logIn(me);
		try (ChatPeer peer = new ChatPeer(other)) {
			peer.sendText(me.id, "are you live tonight?");
		}

		main.findViewById(R.id.ll_footbar_tab3).performClick();
		Activity discover = main.getCurrentActivity();
		ListView items = (ListView) discover.findViewById(R.id.mListView);
		items.performItemClick(null, 1, 1);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MessageActivity> box = OpenScreens.open(MessageActivity.class, intent);
		final ListView list = (ListView) box.get().findViewById(R.id.swipelist);
		final List<String> row = Arrays.asList("ID:" + other.id, "Writer ", "are you live tonight?", "1");
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2
						&& StartPath.texts(list.getAdapter().getView(1, null, list)).containsAll(row);
			}
		});

		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(other.id, chat.getLongExtra("USER_ID", 0));
		OpenScreens.open(UserChatActivity.class, chat).pause();
		box.pause().resume();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !StartPath.texts(list.getAdapter().getView(1, null, list)).contains("1");
			}
		});
	}
}
