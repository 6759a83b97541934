package com.pelrarex.livetver.ui.im;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.provider.MessageUri;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.State;

/** F5, F8: private chat between the app's user and another user of the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

	@After
	public void closeScreens() {
		OpenScreens.closeAll();
	}

	/**
	 * F5: typed text goes to the other user through the server; an empty message is refused.
	 * F8: the other user's answer shows on the chat screen and lands in the app's database.
	 */
	@Test
	public void textGoesBothWays() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		final State.User me = state.newUser("Me");
		State.User other = state.newUser("Other");
		FreshService.logIn(me);
		try (ChatPeer peer = new ChatPeer(other)) {
			final UserChatActivity chat = open(other);
			EditText edit = (EditText) chat.findViewById(R.id.edit_message);
			edit.setText("   ");
			chat.findViewById(R.id.btn_send_message).performClick();
			edit.setText("hello there");
			chat.findViewById(R.id.btn_send_message).performClick();
			ImChatP2PNotify got = peer.await(ImChatP2PNotify.class);
			assertEquals("hello there", got.getData().getText());
			assertEquals(me.id, (long) got.getSourceId());
			assertEquals(1, peer.count(ImChatP2PNotify.class));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "1".equals(column(MessageUri.CONTENT_URI, "sendstate", me.id, "hello there"));
				}
			});

			peer.sendText(me.id, "hi back");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shown(chat).contains("hi back") && column(MessageUri.CONTENT_URI, "text", me.id, "hi back") != null;
				}
			});
			assertEquals("[hello there, hi back]", shown(chat).toString());
			assertEquals("hi back", column(MessageListUri.CONTENT_URI, "lastmsg", me.id, null));
		}
	}

	/** Opens the chat with the user as the message box and the profile screens do. */
	static UserChatActivity open(State.User other) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
		intent.putExtra("USER_ID", other.id);
		intent.putExtra("NICKNAME", other.nickName);
		intent.putExtra("ICONURL", "");
		return OpenScreens.open(UserChatActivity.class, intent).get();
	}

	/** The texts of the chat rows, as the chat list draws them. */
	static List<String> shown(UserChatActivity chat) {
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.mListview)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MessageItem) {
				TextView text = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_text);
				if (text != null) {
					texts.add(text.getText().toString());
				}
			}
		}
		return texts;
	}

	/** A column of the user's first row (with this text, when given) in a table of the app's provider. */
	static String column(Uri uri, String column, long me, String text) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{column},
				text == null ? "yunvaid=?" : "yunvaid=? and text=?",
				text == null ? new String[]{String.valueOf(me)} : new String[]{String.valueOf(me), text}, null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}
}
