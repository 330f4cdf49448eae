/*
 * Forwards info-level messages to the platform log under the given tag.
 */
package com.syranix.YOWiFi_browser.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
