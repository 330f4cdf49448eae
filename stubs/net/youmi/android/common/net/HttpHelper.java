// Stand-in for the Youmi offer-wall SDK class HttpHelper: an ad server with no ads.
package net.youmi.android.common.net;

import android.content.Context;

public class HttpHelper {

	/**
	 * This is where the ad server would answer. It is an ad server with no ads, so every request
	 * answers a well-formed empty ad list: lists load with no ads, while details and sign-ins,
	 * which need more than that, still fail.
	 */
	public static String request(Context context, String url, WlControl control) {
		return "{\"c\":0,\"d\":{\"ad\":[]}}";
	}
}
