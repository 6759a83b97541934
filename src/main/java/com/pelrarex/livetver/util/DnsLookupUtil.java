package com.pelrarex.livetver.util;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Resolves the host of a URL through the system resolver (InetAddress) and rewrites the URL to
 * the address found.
 */
public class DnsLookupUtil {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/** URL to the same URL with its host replaced by the resolved address. */
	private static final Map<String, String> resolvedUrls = new ConcurrentHashMap<String, String>();

	// null for a URL that cannot be parsed
	public static String getHost(String url) {
		try {
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	// Only the host part is replaced; scheme, port, path and query stay.
	public static String buildIpUrl(String url, String ip) {
		String host = getHost(url);
		int start = url.indexOf(host, url.indexOf("//") + 2);
		return url.substring(0, start) + ip + url.substring(start + host.length());
	}

	// The Future yields null when the host does not resolve.
	public static Future<String> resolveAsync(final String host) {
		return executor.submit(new Callable<String>() {
			@Override
			public String call() {
				try {
					return InetAddress.getByName(host).getHostAddress();
				} catch (Exception e) {
					return null;
				}
			}
		});
	}

	public static void setResolvedIp(String url, String ip) {
		resolvedUrls.put(url, buildIpUrl(url, ip));
	}
}
