/*
 * Runs a task on the activity's UI thread after a delay, using a thread that sleeps first; a zero
 * or negative delay runs it at once on the caller's thread.
 */
package com.galtanix.commons.threads;

import android.app.Activity;

public class DelayedRunner {
	public static void runDelayedOnUi(final Activity activity, final long delay, final Runnable runnable) {
		if (delay > 0) {
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(delay);
						activity.runOnUiThread(runnable);
					} catch (Exception e) {
					}
				}
			}.start();
		} else {
			runNow(runnable);
		}
	}

	public static void runNow(final Runnable runnable) {
		runnable.run();
	}
}
