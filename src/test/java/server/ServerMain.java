package server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the server replacement inside a Robolectric sandbox, where the application of the manifest
 * exists (the app's message classes need its context). ServerReplacement.main uses it when started
 * in a plain JVM; it serves until the JVM is stopped. Not a test (surefire runs *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMain {

	@Test
	public void serve() throws Exception {
		ServerReplacement.start();
		ServerReplacement.awaitStop();
	}
}
