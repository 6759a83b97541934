package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.provider.MessageUri;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * F8: messages sent while the user is away wait on the server; after the login the app fetches
 * them: a recent contact's through the cloud range of ImChatCloudOnlineNotify, a stranger's after
 * the stranger-offline push (10086). Each lands once in the database, unread in the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

	@Test
	public void messagesSentWhileAwayArriveAfterTheLogin() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		final State.User me = state.newUser("Away");
		State.User friend = state.newUser("Contact");
		State.User stranger = state.newUser("Stranger");
		// The user chatted with the contact earlier, on another phone.
		try (ChatPeer otherPhone = new ChatPeer(me)) {
			otherPhone.sendText(friend.id, "see you later");
		}
		try (ChatPeer a = new ChatPeer(friend); ChatPeer b = new ChatPeer(stranger)) {
			a.sendText(me.id, "c1");
			a.sendText(me.id, "c2");
			b.sendText(me.id, "s1");
			b.sendText(me.id, "s2");
			Thread.sleep(300);
		}
		FreshService.logIn(me);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(MessageUri.CONTENT_URI, "yunvaid=?", me.id) == 4;
			}
		});
		Thread.sleep(1500);
		assertEquals(4, count(MessageUri.CONTENT_URI, "yunvaid=?", me.id));
		for (State.User from : new State.User[]{friend, stranger}) {
			Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MessageListUri.CONTENT_URI,
					new String[]{"unread_count", "nickname"}, "yunvaid=? and userid=? and type=9",
					new String[]{String.valueOf(me.id), String.valueOf(from.id)}, null);
			c.moveToFirst();
			assertEquals(2, c.getInt(0));
			assertEquals(from.nickName, c.getString(1));
			c.close();
		}
	}

	static int count(android.net.Uri uri, String where, long me) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"_id"}, where,
				new String[]{String.valueOf(me)}, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
