package com.pelrarex.livetver.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.github.snowdream.android.util.Log;

/**
 * Schedules and cancels one-shot alarms that broadcast a specified action.
 */
public class AlarmScheduler {

	private static String TAG = AlarmScheduler.class.getSimpleName();

	/**
	 * 发送延时广播
	 * 
	 * @param context
	 *            上下文
	 * @param broadcastReceiverClass
	 *            处理广播的接收者
	 * @param action
	 *            活动
	 * @param millsUntilFirstBroadcast
	 *            延时毫秒数
	 */
	public static void secheduleBroadcast(Context context, Class<?> broadcastReceiverClass, String action,
			long millsUntilFirstBroadcast) {
		Log.a(TAG, "secheduleBroadcast action:" + action);

		final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		final Intent intent = new Intent(context, broadcastReceiverClass);
		// Request code 0, the receiver class and the action identify the alarm. A second call with
		// the same action replaces the pending one.
		intent.setAction(action);

		// FLAG_CANCEL_CURRENT 会刷新相同的 PendingIntent
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// RTC_WAKEUP counts on the wall clock and wakes the device. A delay of 60000 fires one
		// minute from now, and changing the clock moves it.
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millsUntilFirstBroadcast, pendingIntent);
	}

	/**
	 * Needs the same receiver class and action as the scheduling call, or no alarm matches.
	 */
	public static void cancelBroadcast(Context context, Class<?> broadcastReceiverClass, String action) {
		final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		final Intent intent = new Intent(context, broadcastReceiverClass);
		// Only the action identifies the alarm; extras are not taken into account.
		intent.setAction(action);

		final PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarms.cancel(sender);
	}

}
