package server;

import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.network.tlv2.DefaultTlvStore;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UserLogoutReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UserLogoutResp;

import java.util.concurrent.CountDownLatch;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;

/**
 * Stands in for the app's servers (TCP proxy, HTTP APIs, IM server), which can't be had: a small
 * working replacement on this machine, on the ports the code uses. The code's host names reach it
 * through the hosts file next to this class (-Djdk.net.hosts.file=stubs/server/hosts); https
 * clients trust its certificate through -Djavax.net.ssl.trustStore=stubs/server/truststore.p12
 * (password changeit, type PKCS12). Parts:
 * <ul>
 * <li>ProxyServer: TCP on ServerConfigManager.getSocketPort() (6666), the app's own TLV codec;</li>
 * <li>HttpApi: https on 443 (key store stubs/server/server.p12, or -Dserver.keystore=...) and http
 * on 80;</li>
 * <li>ImServer: UDP on ConfigEntity.serverUDPPort (7901), the MobileIMSDK replacement's server;</li>
 * <li>State: everything it knows, in memory, seeded at start with a few anchors whose rooms are
 * live.</li>
 * </ul>
 * The app's message classes read ErrorCodes, whose strings come from the app's context
 * (YayaApplication) and ServerConfigManager: start() runs where the app runs (a Robolectric
 * sandbox with the application created), as the tests and the start command do; main() starts it
 * that way (through server.ServerMain on the test class path) when called in a plain JVM.
 * SMS codes are printed on the console ("[server] SMS code for ...").
 */
public class ServerReplacement {

	private static final String STARTED = "server.replacement.started";
	private static State state;
	private static final CountDownLatch stopped = new CountDownLatch(1);

	public static void main(String[] args) throws Exception {
		if (!codecUsable()) {
			// A plain JVM: the app's context does not exist here; run inside Robolectric.
			Class<?> junit = Class.forName("org.junit.runner.JUnitCore");
			junit.getMethod("main", String[].class).invoke(null, (Object) new String[]{"server.ServerMain"});
			return;
		}
		start();
		awaitStop();
	}

	/**
	 * Starts every part once per JVM (later calls, also from other Robolectric sandboxes, return at
	 * once). A port already taken is reported and skipped: another replacement serves it.
	 */
	public static synchronized void start() {
		synchronized (System.class) {
			if (System.getProperty(STARTED) != null) {
				return;
			}
			if (!codecUsable()) {
				throw new IllegalStateException("the server replacement needs the app's context: start it after YayaApplication is created");
			}
			try {
				TlvStore store = TlvUtil.initialTlvStore();
				// Requests the app sends whose types its own registry leaves out; the server
				// still reads them (their bodies arrive empty).
				if (store instanceof DefaultTlvStore) {
					((DefaultTlvStore) store).addTypeMetaCache(UserLogoutReq.class);
					((DefaultTlvStore) store).addTypeMetaCache(UserLogoutResp.class);
				}
				state = new State();
				Seed.fill(state);
				String host = "127.0.0.1";
				int proxyPort = ServerConfigManager.getInstance().getSocketPort();
				try {
					new ProxyServer(store, state).start(host, proxyPort);
					log("proxy on " + host + ":" + proxyPort);
				} catch (java.net.BindException e) {
					log("proxy port " + proxyPort + " is taken: " + e.getMessage());
				}
				HttpApi api = new HttpApi(state);
				try {
					api.startHttps(host, 443, System.getProperty("server.keystore", "stubs/server/server.p12"), "changeit".toCharArray());
					log("https on " + host + ":443");
				} catch (java.net.BindException e) {
					log("https port 443 is taken: " + e.getMessage());
				}
				try {
					api.startHttp(host, 80);
					log("http on " + host + ":80");
				} catch (java.net.BindException e) {
					log("http port 80 is taken: " + e.getMessage());
				}
				try {
					new ImServer(state).start(host, ConfigEntity.serverUDPPort);
					log("im on udp " + host + ":" + ConfigEntity.serverUDPPort);
				} catch (java.net.BindException e) {
					log("im port " + ConfigEntity.serverUDPPort + " is taken: " + e.getMessage());
				}
				System.setProperty(STARTED, "true");
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("server replacement did not start", e);
			}
		}
	}

	/** Blocks until the JVM ends. */
	public static void awaitStop() throws InterruptedException {
		stopped.await();
	}

	/** The state of the replacement started in this class loader (null before start()). */
	public static State state() {
		return state;
	}

	static void log(String text) {
		System.out.println("[server] " + text);
	}

	/** Whether the app's message classes load here (ErrorCodes needs the app's context). */
	private static boolean codecUsable() {
		try {
			new HeartBeatReq();
			ServerConfigManager.getInstance().getSocketPort();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
