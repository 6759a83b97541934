package com.pelrarex.livetver.service;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener (pom): once a test has ended, an uncaught exception on a thread that an
 * earlier test's screens left running is printed. Between two tests there is no application, so
 * such a thread may fail (a Home list's refresh timer, in Analytics.onEvent); the CrashHandler that
 * the ended test's application installed would end the test JVM.
 */
public class BetweenTests extends RunListener {

	@Override
	public void testFinished(Description description) {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				e.printStackTrace();
			}
		});
	}
}
