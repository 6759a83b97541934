package com.pelrarex.network.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host plumbing for the app's Apache HttpClient calls (DefaultHttpClient in HttpProtocolUtils,
 * ReqOrderUtils, ...). On a device the platform's legacy org.apache.http classes agree with each
 * other; here the sandbox takes org.apache.http.conn.ssl.SSLSocketFactory from android-all (an old
 * one) and the rest from httpclient 4.5, whose default scheme registry then fails on https
 * (IncompatibleClassChangeError). This shadow (named in robolectric.properties) builds the default
 * registry with a plain socket factory for http and the JDK's TLS (default trust store, host name
 * checked) for https.
 */
@Implements(className = "org.apache.http.impl.conn.SchemeRegistryFactory")
public class HostHttpsScheme {

	@Implementation
	public static SchemeRegistry createDefault() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, new Tls()));
		return registry;
	}

	/** https sockets of the JDK's default SSL socket factory. */
	static class Tls implements SchemeLayeredSocketFactory {
		private final javax.net.ssl.SSLSocketFactory jdk = (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();

		@Override
		public Socket createSocket(HttpParams params) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
			Socket s = socket != null ? socket : new Socket();
			if (local != null) {
				s.bind(local);
			}
			s.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			s.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return s instanceof SSLSocket ? s : createLayeredSocket(s, remote.getHostName(), remote.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			SSLSocket ssl = (SSLSocket) jdk.createSocket(socket, target, port, true);
			SSLParameters p = ssl.getSSLParameters();
			p.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(p);
			ssl.startHandshake();
			return ssl;
		}

		@Override
		public boolean isSecure(Socket socket) {
			return socket instanceof SSLSocket;
		}
	}
}
