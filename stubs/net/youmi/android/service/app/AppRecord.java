// Stand-in for the Youmi offer-wall SDK class AppRecord.
package net.youmi.android.service.app;

public class AppRecord {

	private String packageKey;

	private String appName;

	private int actionStatus3;

	private int actionStatus13;

	private int actionType;

	private int adId;

	private int state;

	public String getPackageKey() {
		return packageKey;
	}

	public void setPackageKey(String packageKey) {
		this.packageKey = packageKey;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setActionStatus3(int actionStatus3) {
		this.actionStatus3 = actionStatus3;
	}

	public void setActionStatus13(int actionStatus13) {
		this.actionStatus13 = actionStatus13;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getState() {
		return state;
	}
}
