// Stand-in for the Youmi offer-wall SDK class DownloadManager.
package net.youmi.android.service.download;

import android.content.Context;

import java.io.File;

import net.youmi.android.common.listener.ListenerRegistry;
import net.youmi.android.core.request.DownloadRequest;
import net.youmi.android.event.download.ApkDownloadListener;
import net.youmi.android.event.download.DownloadTask;

public class DownloadManager extends ListenerRegistry {

	private static DownloadManager instance;

	private final Context context;

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * Downloads are kept in the cache directory under their MD5.
	 */
	public File findDownloadedFile(String url, String md5) {
		return new File(context.getCacheDir(), md5 + ".apk");
	}

	/**
	 * There is no ad server to download from, so nothing is fetched and the download fails at
	 * once for the given and the registered listeners.
	 */
	public void startDownload(DownloadRequest request, ApkDownloadListener listener) {
		DownloadTask task = new DownloadTask(request.getAdRequest().getVersionInfo().getDownloadUrl());
		if (listener != null) {
			listener.onApkDownloadFailed(task);
		}
		for (Object registered : getListeners()) {
			((ApkDownloadListener) registered).onApkDownloadFailed(task);
		}
	}
}
