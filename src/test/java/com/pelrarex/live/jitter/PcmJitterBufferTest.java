package com.pelrarex.live.jitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrarex.live.logic.model.VoiceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PCM jitter buffer holds voice packets back until `threshold` have built up, then hands them
 * on in arrival order; cleared packets are dropped and it waits for a full threshold again.
 */
@RunWith(RobolectricTestRunner.class)
public class PcmJitterBufferTest {

	private final List<Long> played = new ArrayList<>();
	private PcmJitterBuffer buffer;

	@Subscribe
	public void onVoice(VoiceBean bean) {
		synchronized (played) {
			played.add(bean.timestampe);
		}
	}

	@Before
	public void setUp() {
		EventBus.getDefault().register(this);
		buffer = new PcmJitterBuffer(3, 50, null);
	}

	@After
	public void tearDown() {
		buffer.release();
		EventBus.getDefault().unregister(this);
	}

	private static VoiceBean voice(long ts) {
		VoiceBean b = new VoiceBean();
		b.timestampe = ts;
		b.message = new byte[]{(byte) ts};
		return b;
	}

	private List<Long> playedAfter(long ms, int atLeast) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			synchronized (played) {
				if (atLeast > 0 && played.size() >= atLeast) {
					break;
				}
			}
			Thread.sleep(5);
		}
		synchronized (played) {
			return new ArrayList<>(played);
		}
	}

	@Test
	public void handsOnInOrderOnlyOnceThresholdIsReached() throws Exception {
		buffer.enqueue(voice(10));
		buffer.enqueue(voice(20));
		assertTrue(playedAfter(200, 0).isEmpty());

		buffer.enqueue(voice(30));
		buffer.enqueue(voice(40));
		assertEquals(Arrays.asList(10L, 20L, 30L, 40L), playedAfter(3000, 4));

		// drained: two packets are not enough to start again
		Thread.sleep(50);
		buffer.enqueue(voice(50));
		buffer.enqueue(voice(60));
		assertEquals(4, playedAfter(200, 0).size());
		buffer.enqueue(voice(70));
		assertEquals(Arrays.asList(10L, 20L, 30L, 40L, 50L, 60L, 70L), playedAfter(3000, 7));
	}

	@Test
	public void clearedPacketsAreDropped() throws Exception {
		buffer.enqueue(voice(1));
		buffer.enqueue(voice(2));
		buffer.clearQueue();
		buffer.enqueue(voice(3));
		buffer.enqueue(voice(4));
		buffer.enqueue(voice(5));
		assertEquals(Arrays.asList(3L, 4L, 5L), playedAfter(3000, 3));
		assertEquals(3, playedAfter(100, 0).size());
	}
}
