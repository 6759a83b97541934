package com.pelrarex.livetver.crash;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener. The app's own exits (CrashHandler's exitApp, which BaseActivity reinstalls
 * during a test, ends with System.exit) are refused in the test JVM; the test runner's go through.
 * Each test's application installs the app's CrashHandler as the JVM's default
 * handler, and it stays after the test. An uncaught exception on a thread that an earlier test's
 * screens left running would then make it end the test JVM (the later tests never run); after each
 * test it is replaced by one that prints the exception.
 */
public class CrashHandlerBetweenTests extends RunListener {

	@Override
	@SuppressWarnings("removal")
	public void testRunStarted(Description description) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith("com.pelrarex.livetver.")
							&& !frame.getClassName().startsWith(CrashHandlerBetweenTests.class.getName())) {
						throw new SecurityException("the app's exit " + status + " refused in the test JVM");
					}
				}
			}
		});
	}

	@Override
	public void testFinished(Description description) {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		if (handler != null && handler.getClass().getName().equals("com.pelrarex.livetver.crash.CrashHandler")) {
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable e) {
					e.printStackTrace();
				}
			});
		}
	}
}
