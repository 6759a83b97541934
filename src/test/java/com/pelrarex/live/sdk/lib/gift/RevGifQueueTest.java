package com.pelrarex.live.sdk.lib.gift;

import static org.junit.Assert.assertEquals;

import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.live.sdk.logic.listener.event.UserCarNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiveGiftNotifyEvent;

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
 * Gift notices of a room go through RevGifQueue to the views as UserGiveGiftNotifyEvent /
 * UserCarNotifyEvent: normal gifts in arrival order, big gifts one at a time until the view
 * reopens the queue, room entries in order; notices without an effect are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class RevGifQueueTest {

	private final List<String> gifts = new ArrayList<>();
	private final List<String> cars = new ArrayList<>();
	private RevGifQueue queue;

	@Subscribe
	public void onGift(UserGiveGiftNotifyEvent event) {
		synchronized (gifts) {
			gifts.add(event.getNotify().getGoodsId());
		}
	}

	@Subscribe
	public void onCar(UserCarNotifyEvent event) {
		synchronized (cars) {
			cars.add(event.getNotify().getGoodsId());
		}
	}

	@Before
	public void setUp() {
		RevGifQueue.setIsOpenQueue(true);
		RevGifQueue.isOpenUserLoginQueue = true;
		EventBus.getDefault().register(this);
		queue = RevGifQueue.getInstance(100);
	}

	@After
	public void tearDown() {
		queue.onDestroy();
		EventBus.getDefault().unregister(this);
		RevGifQueue.setIsOpenQueue(true);
	}

	private static UserGiveGiftNotify gift(String id, int status, int effect, int dblClick, int items) {
		UserGiveGiftNotify n = new UserGiveGiftNotify();
		n.setGoodsId(id);
		n.setStatus(status);
		n.setSpecialEffectType(effect);
		n.setDblClick(dblClick);
		n.setGoodsItems(items);
		return n;
	}

	private List<String> waitFor(List<String> list, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			synchronized (list) {
				if (list.size() >= count) {
					return new ArrayList<>(list);
				}
			}
			Thread.sleep(5);
		}
		synchronized (list) {
			return new ArrayList<>(list);
		}
	}

	@Test
	public void giftNoticesReachTheViewsInOrderAndBigGiftsWaitForTheView() throws Exception {
		queue.pushGifNotify(gift("n1", 1, 1, 1, 1));
		queue.pushGifNotify(gift("big1", 1, 2, 0, 1));      // dblClick 0: big
		queue.pushGifNotify(gift("n2", 1, 1, 1, 5));
		queue.pushGifNotify(gift("off", 0, 1, 1, 1));       // status 0: dropped
		queue.pushGifNotify(gift("plain", 1, 0, 1, 1));     // no effect: dropped
		queue.pushGifNotify(gift("big2", 1, 2, 2, 80));     // 80 items: big
		queue.pushGifNotify(gift("n3", 1, 1, 2, 3));

		List<String> got = waitFor(gifts, 4);
		Thread.sleep(200);
		synchronized (gifts) {
			got = new ArrayList<>(gifts);
		}
		// one big gift out, the second one waits while its animation plays
		assertEquals(4, got.size());
		assertEquals(Arrays.asList("n1", "n2", "n3"), withoutBig(got));
		assertEquals(1, queue.bigGiftNotifyQueue.size());
		assertEquals(0, queue.giftNotifyQueue.size());

		// the view's big animation ends
		RevGifQueue.setIsOpenQueue(true);
		got = waitFor(gifts, 5);
		assertEquals(5, got.size());
		List<String> big = new ArrayList<>(got);
		big.removeAll(Arrays.asList("n1", "n2", "n3"));
		assertEquals(Arrays.asList("big1", "big2"), big);
		assertEquals(0, queue.bigGiftNotifyQueue.size());
	}

	@Test
	public void roomEntriesReachTheViewsInOrder() throws Exception {
		for (String id : new String[]{"car1", "", "car2"}) {
			LoginRoomUserNotify n = new LoginRoomUserNotify();
			n.setGoodsId(id);
			queue.pushCatNotify(n);
		}
		assertEquals(Arrays.asList("car1", "", "car2"), waitFor(cars, 3));
		assertEquals(0, queue.userLoginQueue.size());
	}

	private static List<String> withoutBig(List<String> ids) {
		List<String> out = new ArrayList<>();
		for (String id : ids) {
			if (id.startsWith("n")) {
				out.add(id);
			}
		}
		return out;
	}
}
