// Stand-in for the Youmi offer-wall SDK class HttpHelper.
package net.youmi.android.common.net;

import android.content.Context;

public class HttpHelper {

	/**
	 * This is where the ad server would answer. There is none, so every request answers null,
	 * as it does offline.
	 */
	public static String request(Context context, String url, WlControl control) {
		return null;
	}
}
