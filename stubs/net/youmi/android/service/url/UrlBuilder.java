// Stand-in for the Youmi offer-wall SDK class UrlBuilder.
package net.youmi.android.service.url;

import android.content.Context;
import android.net.Uri;

import net.youmi.android.AdManager;
import net.youmi.android.core.request.ServerRequest;

public class UrlBuilder {

	public static String build(Context context, ServerRequest request) {
		return Uri.parse(request.getUrl()).buildUpon()
				.appendQueryParameter("rsd", request.getRecordState())
				.appendQueryParameter("e", request.getExtraState())
				.build().toString();
	}

	/**
	 * Adds the app id, the code and the encrypted parameters, signed with the app secret given to
	 * AdManager.init.
	 */
	public static String buildSigned(Context context, String url, String params, int code) {
		AdManager adManager = AdManager.getInstance(context);
		return Uri.parse(url).buildUpon()
				.appendQueryParameter("aid", adManager.getAppId())
				.appendQueryParameter("c", String.valueOf(code))
				.appendQueryParameter("p", params)
				.appendQueryParameter("s", String.valueOf((params + adManager.getAppSecret()).hashCode()))
				.build().toString();
	}
}
