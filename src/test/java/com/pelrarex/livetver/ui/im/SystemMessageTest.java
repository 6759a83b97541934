package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserReq;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.MessageActivity;
import com.pelrarex.livetver.ui.StartPath;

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
 * F3: an official account pushes a system notice (a wealth level change, msgType 1003) through the
 * server to the user; the message box shows the system row, which opens the system messages.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

	@After
	public void closeScreens() {
		OpenScreens.closeAll();
	}

	@Test
	public void pushedNoticeShowsInSystemMessages() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Spender");
		FreshService.logIn(me);
		try (ChatPeer official = new ChatPeer(state.newUser("LiveTver"))) {
			official.send(push(me.id, 1003, "Your wealth level rose to 3"));
		}
		final ListView box = (ListView) OpenScreens.open(MessageActivity.class, null).get().findViewById(R.id.swipelist);
		String title = RuntimeEnvironment.getApplication().getString(R.string.system_msg);
		waitForRow(box, 1, title, "Your wealth level rose to 3", "1");
		box.performItemClick(null, 1, 1);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SystemMessageActivity.class.getName(), intent.getComponent().getClassName());
		ListView list = (ListView) OpenScreens.open(SystemMessageActivity.class, intent).get().findViewById(R.id.list);
		waitForRow(list, 0, "LiveTver", "Your wealth level rose to 3");
	}

	/** The push an official account sends: {msgType, msgObject} for the users, kept while they are away. */
	static ImChatPushUserReq push(long to, int msgType, String content) throws Exception {
		JsonObject object = new JsonObject();
		object.addProperty("content", content);
		object.addProperty("nickName", "LiveTver");
		object.addProperty("iconUrl", "");
		JsonObject json = new JsonObject();
		json.addProperty("msgType", msgType);
		json.add("msgObject", object);
		ImChatPushUserReq req = new ImChatPushUserReq();
		req.setExpandId(Collections.singletonList(to));
		req.setData(json.toString().getBytes("UTF-8"));
		req.setOffline(1);
		return req;
	}

	/** Waits until the list's row at the position shows these texts. */
	static void waitForRow(final ListView list, final int position, String... texts) throws Exception {
		final List<String> expected = Arrays.asList(texts);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > position
						&& texts(list.getAdapter().getView(position, null, list)).containsAll(expected);
			}
		});
	}

	static List<String> texts(android.view.View view) {
		List<String> texts = new java.util.ArrayList<String>();
		if (view instanceof android.widget.TextView) {
			texts.add(((android.widget.TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
