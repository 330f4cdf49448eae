// Stand-in for the Youmi offer-wall SDK class DiyAppNotify.
package net.youmi.android.offers.diyoffer;

public interface DiyAppNotify {

	void onDownloadProgressUpdate(int adId, long downloadSize, long totalSize, int percent,
			long intervalNetFlow);

	void onDownloadSuccess(int adId);

	void onDownloadFailed(int adId);

	void onInstallSuccess(int adId);
}
