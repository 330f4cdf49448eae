// Stand-in for the Youmi offer-wall SDK class ApkDownloadListener.
package net.youmi.android.event.download;

import java.io.File;

public interface ApkDownloadListener {

	void onApkDownloadStart(DownloadTask task);

	void onApkDownloadProgressUpdate(DownloadTask task, long downloadSize, long totalSize,
			int percent, long intervalNetFlow);

	void onApkDownloadSuccess(DownloadTask task, File file);

	void onApkDownloadFailed(DownloadTask task);

	void onApkInstallSuccess(int appNameHashCode);
}
