package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.MutualMsgActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G6: when someone else replies to my moment, the server pushes a comment notice (21); the app
 * keeps it among the mutual messages, which list it and open the moment with its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentNoticeTest {

	@Test
	public void replyNoticeListsAndOpensTheMoment() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Author");
		State.User other = state.newUser("Commenter");
		Moments.Subject subject = state.moments.addSubject(me, "My first moment", new ArrayList<String>(), null, 0);
		FreshService.logIn(me);

		// the other user's app replies
		String form = "appId=1&token=pc&fenberixId=" + other.id + "&subjectId=" + subject.id + "&content=" + URLEncoder.encode("Welcome!", "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://jplugin.service.example/bbs/publishReply").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());

		MutualMsgActivity notices = Robolectric.buildActivity(MutualMsgActivity.class).setup().get();
		Screens.waitFor(() -> Screens.texts(Screens.root(notices)).contains("Commenter commented on your post"));
		final ListView list = (ListView) notices.findViewById(R.id.swipelist);
		shadowOf(list).performItemClick(0);
		YayaLineSubjectInfoActivity detail = Screens.next(YayaLineSubjectInfoActivity.class);
		Screens.waitForText(Screens.root(detail), "My first moment");
		Screens.waitForRow(((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView(), "Welcome!");
	}
}
