package com.pelrarex.live.sdk.lib.gift;

import static org.junit.Assert.assertEquals;

import com.pelrarex.live.sdk.logic.listener.event.TqMarqueueNotifyEvent;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.TqGiveGiftNotify;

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
 * Privilege gift marquees go through MqGiftQueue one at a time: after each one the queue stays
 * closed until the marquee view reopens it, and they come out in arrival order.
 */
@RunWith(RobolectricTestRunner.class)
// Runs with the manifest's YayaApplication: the storage dir and TLV classes read
// YayaApplication.getAppContext().
public class MqGiftQueueTest {

	private final List<String> shown = new ArrayList<>();
	private MqGiftQueue queue;

	@Subscribe
	public void onMarquee(TqMarqueueNotifyEvent event) {
		synchronized (shown) {
			shown.add(event.getNotify().getGoodsName());
		}
	}

	@Before
	public void setUp() {
		MqGiftQueue.isOpenQueue = true;
		EventBus.getDefault().register(this);
		queue = MqGiftQueue.getInstance(MqGiftQueue.QUEUE_MAX_SIZE);
	}

	@After
	public void tearDown() {
		queue.onDestroy();
		EventBus.getDefault().unregister(this);
		MqGiftQueue.isOpenQueue = true;
	}

	private List<String> waitFor(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			synchronized (shown) {
				if (shown.size() >= count) {
					break;
				}
			}
			Thread.sleep(5);
		}
		Thread.sleep(50);
		synchronized (shown) {
			return new ArrayList<>(shown);
		}
	}

	@Test
	public void oneMarqueeAtATimeInArrivalOrder() throws Exception {
		for (String name : new String[]{"a", "b", "c"}) {
			TqGiveGiftNotify n = new TqGiveGiftNotify();
			n.setGoodsName(name);
			queue.pushGifNotify(n);
		}
		assertEquals(Arrays.asList("a"), waitFor(1));
		assertEquals(2, queue.getGifDataQueue.size());

		MqGiftQueue.isOpenQueue = true;   // the marquee view finished
		assertEquals(Arrays.asList("a", "b"), waitFor(2));
		MqGiftQueue.isOpenQueue = true;
		assertEquals(Arrays.asList("a", "b", "c"), waitFor(3));
		assertEquals(0, queue.getGifDataQueue.size());
	}
}
