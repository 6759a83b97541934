package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.yayaline.Screens;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ServerReplacement;
import server.State;

/**
 * F7: a voice clip held to record goes up to the server replacement and reaches the other user as a
 * voice message; a clip shorter than a second is refused. The other user's voice message is
 * downloaded and played when its bubble is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

	@After
	public void closeScreens() {
		OpenScreens.closeAll();
	}

	@Test
	public void recordedVoiceReachesTheOtherUserAndTheirsPlays() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Me");
		final State.User other = state.newUser("Other");
		FreshService.logIn(me);
		byte[] clip = "#!AMR\n two seconds of speech".getBytes("UTF-8");
		try (ChatPeer peer = new ChatPeer(other)) {
			final UserChatActivity chat = PrivateChatTest.open(other);
			chat.findViewById(R.id.btn_voice).performClick();
			View record = chat.findViewById(R.id.btn_send_voice);
			record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(chat.getString(R.string.record_time_to_short), ShadowToast.getTextOfLatestToast());

			Screens.speak(record, ReflectionHelpers.getField(chat, "recordService"), clip);
			ImChatP2PNotify got = peer.await(ImChatP2PNotify.class);
			assertEquals(1, (int) got.getData().getProperty());
			String[] parts = got.getData().getText().split("\\|");
			assertEquals("01", parts[0]);
			assertEquals("2", parts[2]);
			assertArrayEquals(clip, PictureMessageTest.read(parts[1]));
			assertEquals(1, peer.count(ImChatP2PNotify.class));

			// the other user answers with the same clip; tapping its bubble plays it
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
			peer.send(me.id, got.getData().getText(), (byte) 1);
			final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.mListview)).getRefreshableView();
			final int[] row = new int[1];
			StartPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					ListAdapter adapter = list.getAdapter();
					for (int i = 0; i < adapter.getCount(); i++) {
						Object item = adapter.getItem(i);
						if (item instanceof MessageItem && ((MessageItem) item).getType() == 1 && ((MessageItem) item).getSourceId() == other.id) {
							row[0] = i;
							return true;
						}
					}
					return false;
				}
			});
			list.getAdapter().getView(row[0], null, list).findViewById(R.id.rl_layout).performClick();
			final AudioAmrFilePlayService player = ReflectionHelpers.getField(chat, "playService");
			StartPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					MediaPlayer mp = ReflectionHelpers.getField(player, "mediaPlayer");
					return mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
				}
			});
			assertTrue(player.isPlaying());
			// the list redrawn while the clip plays shows its bubble animating
			View playing = list.getAdapter().getView(row[0], null, list).findViewById(R.id.btn_play_voice);
			assertTrue(((AnimationDrawable) playing.getBackground()).isRunning());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertFalse(player.isPlaying());
			// a 42-second bubble is narrower than a 50-second one
			Object adapter = ReflectionHelpers.getField(chat, "chatAdapter");
			assertTrue((int) ReflectionHelpers.callInstanceMethod(adapter, "computeVoiceBubbleWidth", ClassParameter.from(int.class, 42))
					< (int) ReflectionHelpers.callInstanceMethod(adapter, "computeVoiceBubbleWidth", ClassParameter.from(int.class, 50)));
		}
	}
}
