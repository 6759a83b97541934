package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserReq;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.MessageActivity;
import com.pelrarex.livetver.ui.StartPath;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/**
 * F4: an official account's rich message (msgType 702), sent while the user is away, is kept by
 * the server and delivered at the login; the message box shows the account's row, its chat shows
 * the card, and the card opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class RichMessageTest {

	@After
	public void closeScreens() {
		OpenScreens.closeAll();
	}

	@Test
	public void richCardArrivesAfterTheLoginAndOpensItsLink() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Viewer");
		State.User official = state.newUser("LiveTver News");
		try (ChatPeer peer = new ChatPeer(official)) {
			peer.send(richPush(official, me.id));
			Thread.sleep(200);
		}
		FreshService.logIn(me);

		ListView box = (ListView) OpenScreens.open(MessageActivity.class, null).get().findViewById(R.id.swipelist);
		SystemMessageTest.waitForRow(box, 1, "LiveTver News ", "Tonight: the fi...", "1");
		box.performItemClick(null, 1, 1);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(official.id, chat.getLongExtra("USER_ID", 0));
		final UserChatActivity screen = OpenScreens.open(UserChatActivity.class, chat).get();
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.mListview)).getRefreshableView();
		final View[] card = new View[1];
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					View row = adapter.getView(i, null, list);
					if (row.findViewById(R.id.tv_summary) != null) {
						card[0] = row;
					}
				}
				return card[0] != null;
			}
		});
		assertEquals("[Big show, Tonight: the final, More]", SystemMessageTest.texts(card[0]).toString());
		card[0].findViewById(R.id.layout).performClick();
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://jplugin.service.example/show?fenberixId=" + me.id, link.getStringExtra("URL"));
	}

	private static ImChatPushUserReq richPush(State.User official, long to) throws Exception {
		JsonObject item = new JsonObject();
		item.addProperty("singletonType", 0);
		item.addProperty("title", "Big show");
		item.addProperty("summary", "Tonight: the final");
		item.addProperty("coverUrl", "");
		item.addProperty("type", 1);
		item.addProperty("url", "https://jplugin.service.example/show");
		JsonArray items = new JsonArray();
		items.add(item);
		JsonObject object = new JsonObject();
		object.addProperty("fenberixId", official.id);
		object.addProperty("nickname", official.nickName);
		object.addProperty("icon", "");
		object.add("items", items);
		JsonObject json = new JsonObject();
		json.addProperty("msgType", 702);
		json.add("msgObject", object);
		ImChatPushUserReq req = new ImChatPushUserReq();
		req.setExpandId(Collections.singletonList(to));
		req.setData(json.toString().getBytes("UTF-8"));
		req.setOffline(1);
		return req;
	}
}
