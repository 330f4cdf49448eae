// Stand-in for the Youmi offer-wall SDK class Logger.
package net.youmi.android.common.log;

import android.util.Log;

public class Logger {

	public static void warn(String tag, String format, Object[] args) {
		Log.w(tag, String.format(format, args));
	}

	public static void error(String tag, String format, Object[] args) {
		Log.e(tag, String.format(format, args));
	}

	public static void logException(String tag, Throwable e) {
		Log.e(tag, e.toString(), e);
	}
}
