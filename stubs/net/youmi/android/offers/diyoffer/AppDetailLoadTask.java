// Stand-in for the Youmi offer-wall SDK class AppDetailLoadTask.
package net.youmi.android.offers.diyoffer;

import net.youmi.android.common.thread.MainThreadHandler;

class AppDetailLoadTask implements Runnable {

	private final DiyOfferWallManager manager;

	private final AppSummaryObject summary;

	private final AppDetailDataInterface listener;

	AppDetailLoadTask(DiyOfferWallManager manager, AppSummaryObject summary,
			AppDetailDataInterface listener) {
		this.manager = manager;
		this.summary = summary;
		this.listener = listener;
	}

	@Override
	public void run() {
		final AppDetailObject detail = manager.getAppDetailData(summary);
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (detail == null) {
					listener.onLoadAppDetailDataFailed();
				} else {
					listener.onLoadAppDetailDataSuccess(DiyOfferWallManager.appContext, detail);
				}
			}
		});
	}
}
