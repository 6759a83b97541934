package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.YayaSecretary;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.MyHomeActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** E13: the Me tab's "Customer service" opens a private chat with the official secretary, who gets what is sent. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryChatTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	@Test
	public void messageReachesTheSecretary() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Needs Help");
		MyHomeActivity me = MeTabPath.open(user);
		MeTabPath.tapMenu(me, 5);
		UserChatActivity chat = MeTabPath.next(UserChatActivity.class);
		assertEquals(YayaSecretary.fenberixId.longValue(), chat.getIntent().getLongExtra("USER_ID", 0L));
		assertEquals(YayaSecretary.nickname, chat.getIntent().getStringExtra("NICKNAME"));
		((EditText) chat.findViewById(R.id.edit_message)).setText("My coins did not arrive");
		chat.findViewById(R.id.btn_send_message).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (State.Message m : state.messagesTo(YayaSecretary.fenberixId)) {
					if (m.from == user.id && "My coins did not arrive".equals(m.text)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
