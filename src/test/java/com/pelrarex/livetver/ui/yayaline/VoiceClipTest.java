package com.pelrarex.livetver.ui.yayaline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.util.TextUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;

/**
 * S5: the voice-clip recorder and player (media.voice) as the voice moment screen uses them: a tap
 * too short to hold a clip is thrown away; a held clip is kept as an AMR file, played back on a tap
 * until the player reports the end, when the screen offers to play it again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceClipTest {

	@Test
	public void clipRecordedAndPlayedBack() throws Exception {
		FreshService.start();
		FreshService.logIn(ServerReplacement.state().newUser("Voice S5"));
		PostVoiceActivity post = Robolectric.buildActivity(PostVoiceActivity.class).setup().get();
		View record = post.findViewById(R.id.voice_recording);

		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(TextUtil.getString(R.string.have_not_record_permission_or_record_time_too_short), ShadowToast.getTextOfLatestToast());

		byte[] clip = "#!AMR\nhello".getBytes("UTF-8");
		Screens.speak(record, ReflectionHelpers.getField(post, "recordService"), clip);
		String path = ReflectionHelpers.getField(post, "voiceUri");
		assertTrue(path.endsWith(".amr"));
		// The device plays the file for 1.5 s.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));
		TextView label = post.findViewById(R.id.talk_and_play);

		post.findViewById(R.id.feedback_click_play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AudioAmrFilePlayService player = ReflectionHelpers.getField(post, "playService");
		assertTrue(player.isPlaying());
		assertEquals(post.getString(R.string.click_record_stop), label.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(!player.isPlaying());
		assertEquals(post.getString(R.string.click_play), label.getText().toString());
	}
}
