/*
 * Turns MessageNotifyEvent posts from the EventBus into Android status-bar notifications, and
 * removes them again on CancelNotificationEvent or cancelNotification(). init() must run first,
 * because it registers with the bus and creates the NotificationManager and preferences that both
 * handlers use. Each posted notification gets a random id recorded in postedIds, and that set is
 * what the cancel paths walk. Sound and vibration follow the user's preferences and are left off
 * when events arrive within minIntervalMs of the previous one.
 */
package com.pelrarex.livetver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.event.CancelNotificationEvent;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.ui.im.SystemMessageActivity;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.ui.vip.MallActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineSubjectInfoActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppUtils;
import com.pelrarex.livetver.util.StringUtil2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageNotifier {
	private String logTag = "MessageNotify";

	private NotificationManager notificationManager;
	private int notificationId = 108;
	private boolean debugEnabled = false;
	private Context context;
	/**
	 * Static, so the decoded launcher bitmap is shared by every instance and decoded only on the
	 * first event that needs it.
	 */
	private static Bitmap cachedLargeIcon = null; // 缓存的大图像
	private AppPreferences settings; // 设置引用
	int minIntervalMs = 3000; // 最小报警间隔: 3s
	/**
	 * Starts at 0, so the first event's interval is the whole current epoch time and always passes
	 * the minIntervalMs check.
	 */
	Long lastNotifyTime = 0L; // 上次报警的时间
	/**
	 * A synchronized set, because background event handlers add ids while cancellation iterates
	 * and clears it.
	 */
	private final Set<Integer> postedIds = Collections.synchronizedSet(new HashSet<Integer>());

	public MessageNotifier(Context context) {
		this.context = context;
	}

	/**
	 * Until this runs, notificationManager and settings are null and no events are delivered, so
	 * it must precede any posting.
	 */
	public void init() {
		EventBus.getDefault().register(this);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		settings = new AppPreferences(context);
		Log.a(logTag, "init message notify");
	}

	public void cancelNotification() {
		cancelPostedNotifications();
	}

	private void cancelPostedNotifications() {
		// A synchronizedSet still needs its own lock held while iterating; holding it across the
		// loop and clear() means no id added meanwhile is cleared without being cancelled.
		synchronized (postedIds) {
			for (Integer id : postedIds) {
				notificationManager.cancel(id);
			}
			postedIds.clear();
		}
	}

	/**
	 * 收到取消通知事件时，清除通知
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onCancelNotificationEvent(CancelNotificationEvent event) {
		cancelPostedNotifications();
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onMessageNotifyEvent(MessageNotifyEvent event) {

		Log.b(logTag, event.toString());

		// Events without text return here, before any notification is built and before the
		// throttle timer is touched.
		if (StringUtil2.isEmptyOrNull(event.getMsgContent()))
			return;

		Intent intent = null;
		AppUtils.prepareNotify(context);

		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		if (cachedLargeIcon == null) {
			cachedLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		}

		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.notification)
				.setLargeIcon(cachedLargeIcon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(event.getMsgContent())
				.setTicker(event.getMsgContent())
				.setAutoCancel(true)
				.setOngoing(false);

		// Worked example: events at t=0, t=2000 and t=5500 ms give intervals of huge, 2000 and
		// 3500; only the first and third exceed 3000 and get sound or vibration.
		long intervalds = System.currentTimeMillis() - lastNotifyTime;

		// 间隔太短时不再重复振动和提示音
		if (intervalds > minIntervalMs) {

			if (settings.isSoundEnabled()) {
				nBuilder.setSound(alarmSound);
			}

			// Vibrate only gives DEFAULT_VIBRATE, sound only gives DEFAULT_SOUND, both give
			// DEFAULT_ALL, and with neither enabled no defaults are set.
			if (settings.isVibrateEnabled() && !settings.isSoundEnabled()) {
				nBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			} else if (settings.isSoundEnabled() && !settings.isVibrateEnabled()) {
				nBuilder.setDefaults(Notification.DEFAULT_SOUND);
			} else if (settings.isVibrateEnabled() && settings.isSoundEnabled()) {
				nBuilder.setDefaults(Notification.DEFAULT_ALL);
			}

		}

		// Updated for every event with text, even silent ones and ones that end up with no intent,
		// so a steady stream closer than 3000 ms apart stays silent.
		lastNotifyTime = System.currentTimeMillis();

		// 按通知类型选择点击通知后打开的界面
		switch (event.getType()) {
		case 9:
			intent = new Intent(context, UserChatActivity.class);
			intent.putExtra("USER_ID", event.getYunvid());
			intent.putExtra("NICKNAME", event.getNickname());
			intent.putExtra("ICONURL", event.getIcon());
			break;
		case 11:
		case 23:
		case 24:
		case 25:
		case 31:
		case 32:
			Log.e(logTag, "USER_FOCUS-关注跳转到关注方的个人主页");
			intent = new Intent(context, ChatUserInfoActivity.class);
			intent.putExtra("HEAD_ICON_URL", event.getIcon());
			intent.putExtra("NICKNAME", event.getNickname());
			intent.putExtra("USER_ID", event.getYunvid());
			break;
		case 15:
			intent = new Intent(context, SystemMessageActivity.class);
			break;
		case 21:
		case 22:
			intent = new Intent(context, YayaLineSubjectInfoActivity.class);
			// For these types the event's object must be a Long, or the cast throws.
			intent.putExtra("subject_id", (Long) event.getObject());
			break;
		case 42:
			intent = new Intent(context, UserChatActivity.class);
			intent.putExtra("USER_ID", event.getYunvid());
			intent.putExtra("NICKNAME", event.getNickname());
			intent.putExtra("ICONURL", event.getIcon());
			break;

		case 43:

			intent = new Intent(context, MallActivity.class);
			intent.putExtra("page", 0);
			intent.putExtra("isFromResultNotify", true);
			break;
		default:
			break;

		}

		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(0x200000);
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			nBuilder.setContentIntent(pi);

			// A fresh random id per notification keeps a new one from replacing an earlier one;
			// the id is recorded first so cancellation can find it.
			int id = new Random().nextInt(Integer.MAX_VALUE);
			postedIds.add(id);
			notificationManager.notify(id, nBuilder.build());
		}
	}
}
