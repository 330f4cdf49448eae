// Stand-in for the Youmi offer-wall SDK class DownloadRequest.
package net.youmi.android.core.request;

import net.youmi.android.core.ad.model.AdRequest;

public class DownloadRequest {

	private AdRequest adRequest;

	private String alertText;

	private String openText;

	private boolean autoInstall;

	private boolean showNotification;

	private ServerRequest serverRequest;

	private long taskTime;

	public AdRequest getAdRequest() {
		return adRequest;
	}

	public void setAdRequest(AdRequest adRequest) {
		this.adRequest = adRequest;
	}

	public void setAlertText(String alertText) {
		this.alertText = alertText;
	}

	public void setOpenText(String openText) {
		this.openText = openText;
	}

	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}

	public void setServerRequest(ServerRequest serverRequest) {
		this.serverRequest = serverRequest;
	}

	public void setTaskTime(long taskTime) {
		this.taskTime = taskTime;
	}
}
