// Stand-in for the Youmi offer-wall SDK class ReportItem.
package net.youmi.android.service.app;

public class ReportItem {

	private String packageKey;

	private String appName;

	private int taskTime;

	public void setPackageKey(String packageKey) {
		this.packageKey = packageKey;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setTaskTime(int taskTime) {
		this.taskTime = taskTime;
	}
}
