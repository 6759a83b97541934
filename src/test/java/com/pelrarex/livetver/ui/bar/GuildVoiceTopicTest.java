package com.pelrarex.livetver.ui.bar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.yayaline.Screens;
import com.pelrarex.livetver.util.AppPreferences;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * H2: a voice topic in a guild bar: sending before recording is refused; the clip is recorded,
 * uploaded (and can be fetched back) and published to the bar with its length. The same screen,
 * opened for the own profile's voice slogan, uploads the clip and saves it as the slogan.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildVoiceTopicTest {

	@Test
	public void recordAndPublishVoiceTopic() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Bar Singer");
		FreshService.logIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuildVoiceBarActivity.class);
		intent.putExtra("roomID", 7L);
		intent.putExtra("roomName", "Karaoke");
		GuildVoiceBarActivity bar = Robolectric.buildActivity(GuildVoiceBarActivity.class, intent).setup().get();
		bar.findViewById(R.id.tv_right_button).performClick();
		assertEquals(bar.getString(R.string.have_not_record), ShadowToast.getTextOfLatestToast());

		byte[] clip = "#!AMR\nkaraoke night".getBytes("UTF-8");
		Screens.speak(bar.findViewById(R.id.btn_voice_record), ReflectionHelpers.getField(bar, "recordService"), clip);
		Thread.sleep(1100); // a second tap within a second is refused as too fast
		bar.findViewById(R.id.tv_right_button).performClick();
		Screens.waitFor(bar::isFinishing);
		List<Moments.Subject> mine = state.moments.subjects(owner -> owner == me.id, null, 10);
		assertEquals(1, mine.size());
		assertEquals("#Karaoke_7#", mine.get(0).content);
		assertEquals(2000, mine.get(0).duration);
		InputStream in = new URL(mine.get(0).voice).openStream();
		assertEquals(new String(clip, "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
		in.close();
	}

	@Test
	public void recordVoiceSlogan() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Slogan Singer");
		FreshService.logIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuildVoiceBarActivity.class);
		intent.putExtra("slogan", "ownData");
		GuildVoiceBarActivity bar = Robolectric.buildActivity(GuildVoiceBarActivity.class, intent).setup().get();
		bar.findViewById(R.id.tv_right_button).performClick();
		assertEquals(bar.getString(R.string.voice_record_fail), ShadowToast.getTextOfLatestToast());

		byte[] clip = "#!AMR\nhello from me".getBytes("UTF-8");
		Screens.speak(bar.findViewById(R.id.btn_voice_record), ReflectionHelpers.getField(bar, "recordService"), clip);
		Thread.sleep(1100);
		bar.findViewById(R.id.tv_right_button).performClick();
		Screens.waitFor(bar::isFinishing);
		assertEquals(108, shadowOf(bar).getResultCode());
		assertEquals(Integer.valueOf(2), state.profiles.sloganSeconds(me.id));
		InputStream in = new URL(state.profiles.slogan(me.id)).openStream();
		assertEquals(new String(clip, "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
		in.close();
		assertEquals(state.profiles.slogan(me.id), new AppPreferences(bar).getUserInfo().getSloganUrl());
	}
}
