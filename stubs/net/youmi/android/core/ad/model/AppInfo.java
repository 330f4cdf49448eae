// Stand-in for the Youmi offer-wall SDK class AppInfo.
package net.youmi.android.core.ad.model;

public class AppInfo {

	private String appName;

	private String packageName;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
