package com.pelrarex.livetver.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.github.snowdream.android.util.Log;

import java.io.File;
import java.util.List;

/**
 * App-level actions: store pages, installs, services, the notification channel.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /** The channel the app's message notifications are posted on (Android 8+). */
    public static final String NOTIFY_CHANNEL_ID = "messages";

    private static final String YAYA_SERVICE = "com.pelrarex.livetver.service.YayaService";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app's background YayaService is running. */
    public static boolean isServiceRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (YAYA_SERVICE.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the app's page in an installed app store; false when no store can open it. */
    public static boolean openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openAppStore: " + e.getMessage());
            return false;
        }
    }

    /** Opens the app's Google Play page in the browser. */
    public static void openGooglePlay(Context context) {
        openUri(context, Uri.parse("https://play.google.com/store/apps/details?id="
                + context.getPackageName()));
    }

    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openUri " + uri + ": " + e.getMessage());
        }
    }

    /** Hands a downloaded apk to the system installer. */
    public static void installApkFile(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Creates the message notification channel when the system has channels. */
    public static void prepareNotify(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(NOTIFY_CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(NOTIFY_CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
    }
}
