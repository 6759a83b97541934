package com.pelrarex.livetver.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrarex.livetver.receiver.ConnectivityReceiver;
import com.pelrarex.livetver.util.DnsLookupUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** ConnectivityReceiver tells DnsCache the network type; AsyncHttpClient caches what DnsLookupUtil resolves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DnsCacheTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void connect(int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		new ConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void hostIsKeptOnTheSameNetworkAndForgottenWhenTheNetworkChanges() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI);
		String url = "http://localhost:8080/room/list";
		String host = DnsLookupUtil.getHost(url);
		String ip = DnsLookupUtil.resolveAsync(host).get();
		DnsCache.put(host, ip);
		assertEquals("http://" + ip + ":8080/room/list", DnsLookupUtil.buildIpUrl(url, DnsCache.get(host)));

		connect(ConnectivityManager.TYPE_WIFI);
		assertEquals(ip, DnsCache.get(host));

		connect(ConnectivityManager.TYPE_MOBILE);
		assertNull(DnsCache.get(host));
	}
}
