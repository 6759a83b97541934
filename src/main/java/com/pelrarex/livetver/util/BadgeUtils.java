package com.pelrarex.livetver.util;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, through the launcher badge broadcast.
 */
public class BadgeUtils {

    /**
     * @param launcherClass the activity the launcher starts
     * @param show          false clears the badge
     * @param count         the number shown
     * @param sendBroadcast false only computes nothing and returns
     */
    public static void updateBadge(Context context, Class<?> launcherClass, boolean show,
                                   String count, boolean sendBroadcast) {
        if (!sendBroadcast) {
            return;
        }
        int number = 0;
        if (show) {
            try {
                number = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                number = 0;
            }
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", number);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClass.getName());
        context.sendBroadcast(intent);
    }
}
