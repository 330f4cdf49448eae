// Stand-in for the Youmi offer-wall SDK class AppSessionRecorder.
package net.youmi.android.offers.stats.app.session;

import android.content.Context;
import android.os.SystemClock;

/**
 * Sessions are kept in memory only; there is no statistics server to report them to.
 */
public class AppSessionRecorder {

	private static long launchTime;

	private static long lastSessionLength;

	public static void recordLaunch(Context context) {
		launchTime = SystemClock.elapsedRealtime();
	}

	public static void recordExit(Context context) {
		lastSessionLength = SystemClock.elapsedRealtime() - launchTime;
	}
}
