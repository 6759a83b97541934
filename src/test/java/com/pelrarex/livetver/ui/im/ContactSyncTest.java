package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.YayaSecretary;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.XContacts;
import com.pelrarex.livetver.provider.ContactsUri;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * F9: at the IM login the server sends the friends (users who follow each other), the blacklist,
 * the secretary accounts and the recent contacts; the app mirrors them into its contacts table,
 * fills in the profiles, and keeps the recent contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

	@Test
	public void friendsBlacklistSecretaryAndRecentContactsAreMirrored() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		final State.User me = state.newUser("Owner");
		State.User friend = state.newUser("Friendly");
		State.User pest = state.newUser("Pest");
		State.User pal = state.newUser("Pal");
		State.User secretary = state.user(YayaSecretary.fenberixId);
		state.follow(me.id, friend.id);
		state.follow(friend.id, me.id);
		// Earlier, on another phone: the user blocked one user and wrote to another.
		try (ChatPeer otherPhone = new ChatPeer(me)) {
			ImChatOperFriendReq block = new ImChatOperFriendReq();
			block.setUserId(me.id);
			block.setOperId(pest.id);
			block.setAct((byte) 3);
			otherPhone.send(block);
			otherPhone.sendText(pal.id, "hello pal");
			Thread.sleep(200);
		}
		FreshService.logIn(me);

		final String friends = RuntimeEnvironment.getApplication().getString(R.string.my_friends);
		final String blacklist = RuntimeEnvironment.getApplication().getString(R.string.black_name_list);
		final Map<String, String> expected = new HashMap<String, String>();
		expected.put(friend.id + "", "Friendly|" + friends);
		// A blacklisted contact keeps its id as its name: the profile answer fills in friends only.
		expected.put(pest.id + "", pest.id + "|" + blacklist);
		expected.put(secretary.id + "", YayaSecretary.nickname + "|" + friends);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contacts(me.id).equals(expected);
			}
		});
		boolean recent = false;
		for (XContacts c : YayaApplication.getContacts()) {
			recent |= c.getUserId() == pal.id;
		}
		assertTrue("recent contact kept", recent);
	}

	/** userid -> "nickname|group" of the user's contacts. */
	private static Map<String, String> contacts(long me) {
		Map<String, String> rows = new HashMap<String, String>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsUri.CONTENT_URI,
				new String[]{"userid", "nickname", "groups"}, "yunvaid=?", new String[]{String.valueOf(me)}, null);
		while (c.moveToNext()) {
			rows.put(c.getString(0), c.getString(1) + "|" + c.getString(2));
		}
		c.close();
		return rows;
	}
}
