package com.pelrarex.livetver.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;

import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * App, device and system facts for requests and reports. The app id, channel and environment
 * come from the manifest's meta-data ("APP_ID", "CHANNEL", "ENVIRONMENT"), the versions from the
 * installed package.
 */
public class AppInfoUtil {
    private static final String TAG = "AppInfoUtil";

    public static final String META_APP_ID = "APP_ID";
    public static final String META_CHANNEL = "CHANNEL";
    public static final String META_ENVIRONMENT = "ENVIRONMENT";

    /** The running application, for the getters that take no context. */
    private static Context appContext() {
        return ActivityThread.currentApplication();
    }

    // ---------------------------------------------------------------- manifest meta-data

    /** A meta-data value of the application element as text, or null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            Object value = info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaData " + key + ": " + e.getMessage());
            return null;
        }
    }

    /** "product" or "test" from the manifest; null (test servers) when not set. */
    public static String getEnvironment(Context context) {
        return getMetaData(context, META_ENVIRONMENT);
    }

    /** The channel the build was published on; the package name when the manifest names none. */
    public static String getChannelId(Context context) {
        String channel = getMetaData(context, META_CHANNEL);
        return channel != null ? channel : context.getPackageName();
    }

    public static String getChannel(Context context) {
        return getChannelId(context);
    }

    /** The numeric app id the servers know this app by: the manifest's, else the app's resource. */
    public static String getAppId() {
        Context context = appContext();
        String appId = getMetaData(context, META_APP_ID);
        return appId != null ? appId : context.getString(R.string.helpers_app_id);
    }

    public static String getAppIdFromConfig() {
        return getAppId();
    }

    /** The app id as sent in room list requests. */
    public static String getChannel() {
        return getAppId();
    }

    public static String getAppInfo() {
        return getAppId();
    }

    public static String getClientInfo() {
        return getAppId();
    }

    public static String getClientId() {
        return getAppId();
    }

    public static String getShareCodePrefix() {
        return getAppId();
    }

    public static String getServerId(Context context) {
        return getAppId();
    }

    /** The last part of the package name, put before the names of the app's files. */
    public static String getNamePrefix(Context context) {
        String pkg = context.getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public static String getDatabasePrefix(Context context) {
        return getNamePrefix(context);
    }

    // ---------------------------------------------------------------- package

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "packageInfo: " + e.getMessage());
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static int getProductsParam(Context context) {
        return getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getClientVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion() {
        return getVersionName(appContext());
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The name of the process with this pid, read from /proc; null when unreadable. */
    public static String getProcessName(int pid) {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            while (end < len && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ---------------------------------------------------------------- system and device

    public static String getOsType() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getApiVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getFactory() {
        return Build.MANUFACTURER;
    }

    public static String getCpuType() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
                ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getScreenWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    /** The Android id of the device. */
    public static String getCuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceUuid() {
        return getCuid(appContext());
    }

    /** The telephony device id when readable, else the Android id. */
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "getImei: " + e.getMessage());
        }
        return id != null ? id : getCuid(context);
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /** The subscriber id of the SIM; "" when there is none or it may not be read. */
    public static String getImsi(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            Log.e(TAG, "getImsi: " + e.getMessage());
        }
        return id == null ? "" : id;
    }

    public static String getSubscriberId(Context context) {
        return getImsi(context);
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperator();
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil2.getNetworkTypeName(context);
    }

    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            Log.e(TAG, "getMac: " + e.getMessage());
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        return getMac(context);
    }

    /** The first IPv4 address of this device that is not the loopback one; "" when none. */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalIp: " + e.getMessage());
        }
        return "";
    }

    public static String getIp() {
        return getLocalIp();
    }

    public static String getIpAddress() {
        return getLocalIp();
    }

    public static String getIpAddress(Context context) {
        return getLocalIp();
    }

    /** The time now in ms, as the "t" of upload URLs. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getAppToken() {
        return getTimestamp();
    }
}
