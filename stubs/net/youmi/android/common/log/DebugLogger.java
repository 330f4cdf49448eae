// Stand-in for the Youmi offer-wall SDK class DebugLogger.
package net.youmi.android.common.log;

import android.util.Log;

public class DebugLogger {

	public static void error(String tag, String format, Object[] args) {
		Log.d(tag, String.format(format, args));
	}
}
