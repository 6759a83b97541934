package com.pelrarex.livetver.dns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host name to IP address, as resolved on the current network. A change of network type forgets
 * every host, since an address resolved on one network may not be reachable from the other.
 */
public class DnsCache {

	private static final Map<String, String> hostIps = new ConcurrentHashMap<String, String>();

	private static String networkType;

	// ConnectivityReceiver: "wifi" or "mobile"
	public static synchronized void setNetworkType(String type) {
		if (!type.equals(networkType)) {
			hostIps.clear();
		}
		networkType = type;
	}

	// A null host or ip throws NullPointerException, which the callers catch.
	public static String get(String host) {
		return hostIps.get(host);
	}

	public static void put(String host, String ip) {
		hostIps.put(host, ip);
	}

	// The cached address could not be reached.
	public static void remove(String host) {
		hostIps.remove(host);
	}
}
