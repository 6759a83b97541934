package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserReq;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.MessageActivity;
import com.pelrarex.livetver.ui.MutualMsgActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.im.ChatPeer;
import com.pelrarex.livetver.ui.im.OpenScreens;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G6: a moment of a user I follow puts his face on Discover's moments entry and a dot on its tab (push 51), which
 * opening the moments clears; a reply (push 21) and a praise (push 22) of my moment are listed
 * among the interactions of the message box, and a notice opens the moment with its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentNoticeTest {

	@After
	public void closeScreens() {
		OpenScreens.closeAll();
		StartPath.forget();
	}

	@Test
	public void noticesOfMomentsListAndOpenTheMoment() throws Exception {
		MainTabActivity main = StartPath.launch();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Author");
		State.User friend = state.newUser("Friend");
		State.User other = state.newUser("Commenter");
		state.follow(me.id, friend.id);
		Moments.Subject subject = state.moments.addSubject(me, "My first moment", new ArrayList<String>(), null, 0);
		FreshService.logIn(me);
		main.findViewById(R.id.ll_footbar_tab3).performClick();
		Activity discover = main.getCurrentActivity();
		final ListView items = (ListView) discover.findViewById(R.id.mListView);

		// the others' apps publish, reply and praise
		post("/bbs/publishSubject", "fenberixId=" + friend.id + "&content=" + URLEncoder.encode("Hello all", "UTF-8"));
		Screens.waitFor(() -> items.getAdapter().getView(0, null, items).findViewById(R.id.iv_notify_icon).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_circle_notify).getVisibility());
		post("/bbs/publishReply", "fenberixId=" + other.id + "&subjectId=" + subject.id + "&content=" + URLEncoder.encode("Welcome!", "UTF-8"));
		post("/bbs/praiseSubject", "fenberixId=" + friend.id + "&subjectId=" + subject.id);

		items.performItemClick(null, 1, 1);
		ListView box = (ListView) OpenScreens.open(MessageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get().findViewById(R.id.swipelist);
		Screens.waitForRow(box, "Friend liked your post");
		box.performItemClick(null, 1, 1);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MutualMsgActivity.class.getName(), intent.getComponent().getClassName());
		final ListView notices = (ListView) OpenScreens.open(MutualMsgActivity.class, intent).get().findViewById(R.id.swipelist);
		Screens.waitForRow(notices, "Commenter commented on your post");
		Screens.waitForRow(notices, "Friend liked your post");
		// a like notice (push 24) carries the post's text
		ImChatPushUserReq like = new ImChatPushUserReq();
		like.setExpandId(Collections.singletonList(me.id));
		like.setData(("{\"msgType\":24,\"msgObject\":{\"fenberixId\":" + other.id + ",\"nickname\":\"Commenter\",\"subjectId\":" + subject.id
				+ ",\"subjectContent\":\"My first moment\"}}").getBytes("UTF-8"));
		try (ChatPeer liker = new ChatPeer(other)) {
			liker.send(like);
		}
		Screens.waitForRow(notices, "Commenter like your post:My first moment");
		int praise = 0;
		while (!Screens.texts(notices.getAdapter().getView(praise, null, notices)).contains("Friend liked your post")) {
			praise++;
		}
		notices.performItemClick(null, praise, praise);
		YayaLineSubjectInfoActivity detail = Screens.next(YayaLineSubjectInfoActivity.class);
		Screens.waitForText(Screens.root(detail), "My first moment");
		Screens.waitForRow(((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView(), "Welcome!");

		items.performItemClick(null, 0, 0);
		assertEquals(YayaLineMomentsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		Screens.waitFor(() -> items.getAdapter().getView(0, null, items).findViewById(R.id.iv_notify_icon).getVisibility() == View.GONE);
	}

	/** A form the other user's app posts to the moments API. */
	private static void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://jplugin.service.example" + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("appId=1&token=pc&" + form).getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
