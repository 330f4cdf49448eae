// Stand-in for the Youmi offer-wall SDK class DownloadTask.
package net.youmi.android.event.download;

public class DownloadTask {

	private final String url;

	public DownloadTask(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
