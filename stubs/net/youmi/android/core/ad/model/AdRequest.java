// Stand-in for the Youmi offer-wall SDK class AdRequest.
package net.youmi.android.core.ad.model;

public class AdRequest {

	private final int adId;

	private final int type;

	private AppInfo appInfo;

	private VersionInfo versionInfo;

	private FilterSettings settings;

	public AdRequest(int adId, int type) {
		this.adId = adId;
		this.type = type;
	}

	public int getAdId() {
		return adId;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public FilterSettings getSettings() {
		return settings;
	}

	public void setSettings(FilterSettings settings) {
		this.settings = settings;
	}
}
