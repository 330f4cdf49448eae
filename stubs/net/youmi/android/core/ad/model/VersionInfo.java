// Stand-in for the Youmi offer-wall SDK class VersionInfo.
package net.youmi.android.core.ad.model;

public class VersionInfo {

	private int versionCode;

	private String downloadUrl;

	private String md5;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
