/*
 * Reports gift purchases to analytics after a delay, one item per queue per step, while no gift
 * animation is showing. Callers enqueue purchase starts through addInitPurchase and completed
 * purchases through addTrackPurchased. Each add restarts a 4-second timer on the handler, after
 * which processQueues takes one item from each queue every 500 ms. Reporting pauses while the user
 * manager reports the bottom or top gift as visible.
 */
package com.pelrarex.livetver.stats;

import android.os.Handler;
import android.os.Message;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.AnalyticsHelper;
import com.pelrarex.livetver.util.EventKeys;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.TextUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class GiftPurchaseTracker {

	private static GiftPurchaseTracker instance;

	private String tag = this.getClass().getSimpleName();

	/**
	 * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
	 * first calls getInstance, and that thread must have one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				processQueues();
				break;

			case 2:
				processQueues(); // Next one!
				break;
			default:
				break;
			}

		}
	};

	private LinkedBlockingQueue<UserGiveGiftResp> trackedGifts = new LinkedBlockingQueue<UserGiveGiftResp>();
	private LinkedBlockingQueue<String> initPurchases = new LinkedBlockingQueue<String>();

	private GiftPurchaseTracker() {

	}

	public static synchronized GiftPurchaseTracker getInstance() {

		if (instance == null) {
			instance = new GiftPurchaseTracker();
		}

		return instance;
	}

	private void scheduleProcess() {
		// Clearing all pending messages first makes repeated adds collapse into one run that
		// starts 4 seconds after the last add.
		handler.removeCallbacksAndMessages(null);

		handler.sendEmptyMessageDelayed(1, 4000);
	}

	private void processQueues() {
		if (TextUtil.isNotBlank(initPurchases.peek()) || trackedGifts.peek() != null) {

			// When either gift is visible nothing is polled, but the 500 ms reschedule below still
			// runs, so the handler keeps checking until both are hidden.
			if (!YayaApplication.getInstance().getUserManager().isBottomGiftVisible() && !YayaApplication.getInstance().getUserManager().isTopGiftVisible()) {
				String initPurchase = initPurchases.poll();

				if (TextUtil.isNotBlank(initPurchase)) {
					doInitPurchase(initPurchase);
				}

				UserGiveGiftResp trackedGift = trackedGifts.poll();

				if (trackedGift != null) {
					doTrackPurchased(trackedGift);
				}
			}

			handler.sendEmptyMessageDelayed(2, 500); // Process the next one

			// Once both queues are empty, the follow-up message just sent is cancelled, which ends
			// the loop until the next add.
			if (!TextUtil.isNotBlank(initPurchases.peek()) && trackedGifts.peek() == null) {
				handler.removeCallbacksAndMessages(null);
			}
		}

	}

	public void addInitPurchase(boolean continuedGift) {
		
		if (continuedGift) {
			initPurchases.offer("CONTINUE_SEND_GIFT");
		} else {
			initPurchases.offer("SEND_GIFT");
		}

		scheduleProcess();

		Log.c(tag, "addInitPurchase:" + continuedGift);
	}

	public void addTrackPurchased(UserGiveGiftResp gift) {
		trackedGifts.offer(gift);

		scheduleProcess();

		Log.c(tag, "addTrackPurchased:" + gift.toString());
	}

	private void doInitPurchase(String type) {

		if ("CONTINUE_SEND_GIFT".equalsIgnoreCase(type)) {
			Analytics.onEvent(EventKeys.EVENT_CONTINUE_SEND_GIFT);
		} else {
			Analytics.onEvent(EventKeys.EVENT_SEND_GIFT);
		}
		
		EventTracker.trackInitPurchase(YayaApplication.getInstance());

		Log.c(tag, "doInitPurchase:" + type);

	}

	private void doTrackPurchased(UserGiveGiftResp gift) {
		// The total spent is item count times unit price; for example, 3 items at 10 gives 30,
		// which is reported to the gold update as -30 alongside the balance from the response.
		int totalAmount = gift.getGoodsItems() * gift.getGoodsPrice();
		
		AnalyticsHelper.getInstance(YayaApplication.getInstance()).logPurchase(gift.getGoodsId(), "gift", gift.getGoodsItems(), totalAmount);

		// Share and follow gifts are still logged through AnalyticsHelper above but skip the
		// purchase and gold tracking; when user info is missing, the reported wealth level is 0.
		if (gift.getGoodsId().equals(TextUtil.getAppString(R.string.share_gift_id)) || gift.getGoodsId().equals(TextUtil.getAppString(R.string.follow_gift_id))) {
			// Share and follow gifts are not reported
		} else {
			QueryUserInfo userInfo = YayaApplication.getInstance().getUserManager().getUserInfo();
			
			EventTracker.trackPurchase(YayaApplication.getInstance(), gift.getGoodsId(), gift.getGoodsName(), gift.getGoodsItems(), userInfo == null ? 0 : userInfo.getWealthLevel(), totalAmount);

			EventTracker.trackGoldUpdate(YayaApplication.getInstance(), "GIFT", 1, totalAmount * -1, gift.getBalance());

			Log.c(tag, "doTrackPurchased:" + gift.toString());
		}
	}
}
