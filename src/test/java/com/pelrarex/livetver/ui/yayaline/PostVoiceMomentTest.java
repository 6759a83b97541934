package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G3: a voice moment: sending nothing is refused; a clip is recorded, uploaded (and can be
 * fetched back) and published with its length.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVoiceMomentTest {

	@Test
	public void recordAndPublishVoiceMoment() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Singer");
		FreshService.logIn(me);

		PostVoiceActivity post = Robolectric.buildActivity(PostVoiceActivity.class).setup().get();
		post.findViewById(R.id.btn_send).performClick();
		assertEquals(post.getString(R.string.must_have_some_thing_then_can_send), ShadowToast.getTextOfLatestToast());

		byte[] clip = "#!AMR\nla la la".getBytes("UTF-8");
		Screens.speak(post.findViewById(R.id.voice_recording), ReflectionHelpers.getField(post, "recordService"), clip);
		assertEquals(post.getString(R.string.record_success), ShadowToast.getTextOfLatestToast());

		Thread.sleep(1100); // a second tap within a second is refused as too fast
		post.findViewById(R.id.btn_send).performClick();
		Screens.waitFor(post::isFinishing);
		List<Moments.Subject> mine = state.moments.subjects(owner -> owner == me.id, null, 10);
		assertEquals(1, mine.size());
		assertEquals(2000, mine.get(0).duration);
		InputStream in = new URL(mine.get(0).voice).openStream();
		assertEquals(new String(clip, "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
		in.close();
	}
}
