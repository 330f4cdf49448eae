// Stand-in for the Youmi offer-wall SDK class AdManager.
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static AdManager instance;

	private String appId;

	private String appSecret;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean debugMode) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}
}
