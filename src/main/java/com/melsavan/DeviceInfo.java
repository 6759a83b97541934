/*
 * Keeps device and session details for the process in one lazily created instance. The device id,
 * WLAN address, model and OS version are looked up on first request and then cached in fields,
 * while account values come from SdkState. Call setContext before the context-dependent lookups,
 * which otherwise give null, "" or "N/A".
 */
package com.melsavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melsavan.utils.Logger;
import com.melsavan.utils.Profile;
import com.melsavan.utils.SdkState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceInfo {
	public static final String TAG = DeviceInfo.class.getSimpleName();

	private Context context;
	private String deviceId;
	private String wlanAddress;
	private String model;
	private String osVersion;

	public int mode = 0;
	public String userId = "";
	public String sessionId ="";
	public String channel ="";

	private static DeviceInfo instance;

	/**
	 * Double-checked locking so that concurrent first calls build a single instance.
	 */
	public static DeviceInfo getInstance() {
		if (instance == null)
			synchronized (DeviceInfo.class) {
				if (instance == null)
					instance = new DeviceInfo();
			}

		return instance;
	}

	public static String getAccountId() {
		Profile p = SdkState.AccountAccess.getProfile();
		return p != null ? p.getAccount().getId() : "";
	}

	public static String getToken() {
		return SdkState.AccountAccess.getToken();
	}

	/**
	 * Caches the first IPv4 address of the interface named wlan0. When none is found it returns
	 * null and caches nothing, so the next call searches again.
	 */
	private String getWlanAddress() {
		if (this.wlanAddress != null)
			return wlanAddress;

		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (intf.getDisplayName().equals("wlan0")) {
					for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
						if (addr instanceof Inet4Address) {
							this.wlanAddress = addr.getHostAddress();
							return this.wlanAddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, "getHardwareAddress fail", ex);
		}

		return null;
	}

	public final Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		if (context != null)
			return context.registerReceiver(receiver, filter);
		return null;
	}

	public final java.lang.Object getSystemService(java.lang.String name) {
		if (context != null)
			return context.getSystemService(name);
		return null;
	}

	public final void setContext(Context context) {
		// Keeps the application context rather than the given one, so the long-lived singleton
		// holds no reference to the caller's component.
		this.context = context.getApplicationContext();
	}
	public final Context getContext() {
		return this.context;
	}
	public final void setUserId(String userId){
		this.userId = userId;
	}

	/**
	 * Without a context the manager is null and the call throws, so the id becomes "N/A" and stays
	 * cached.
	 */
	public final String getDeviceId() {
		if (this.deviceId != null)
			return this.deviceId;

		final TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			this.deviceId = manager.getDeviceId();
		} catch (Exception e) {
			this.deviceId = "N/A";
			Logger.error("get device id fail" + e.toString());
		}
		return this.deviceId;
	}
	public final void setChannel(String channel){
		this.channel = channel;
	}
	/**
	 * Returns "" until the account layer is ready, then the WLAN address unless an IP override
	 * exists.
	 */
	public final String getIpAddress() {
		if (!SdkState.AccountAccess.isReady()) return "";

		if (!SdkState.AccountAccess.hasIpOverride())
			return this.getWlanAddress();

		return SdkState.AccountAccess.HardwareIds.getIpAddress();
	}

	public final String getModel() {
		if (this.model != null)
			return this.model;

		this.model = Build.MODEL;
		return this.model;
	}

	public final String getOsVersion() {
		if (this.osVersion != null)
			return this.osVersion;

		this.osVersion = Build.VERSION.RELEASE;
		return this.osVersion;
	}

	public final String getAndroidId() {

		String androidID = "";
		// Gives "" when no context is set or the setting is absent, never null.
		if (this.context != null) {
			androidID = Settings.System.getString(this.context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			if (androidID == null)
				androidID = "";
		}

		return androidID;
	}
}
