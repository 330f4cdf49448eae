// Stand-in for the Youmi offer-wall SDK class AdListLoadTask.
package net.youmi.android.offers.diyoffer;

import net.youmi.android.common.thread.MainThreadHandler;

class AdListLoadTask implements Runnable {

	private final DiyOfferWallManager manager;

	private final int pageIndex;

	private final int adNumPerPage;

	private final int requestType;

	private final int showOrNot;

	private final int dtype;

	private final AppSummaryDataInterface listener;

	AdListLoadTask(DiyOfferWallManager manager, int pageIndex, int adNumPerPage,
			int requestType, int showOrNot, int dtype, AppSummaryDataInterface listener) {
		this.manager = manager;
		this.pageIndex = pageIndex;
		this.adNumPerPage = adNumPerPage;
		this.requestType = requestType;
		this.showOrNot = showOrNot;
		this.dtype = dtype;
		this.listener = listener;
	}

	@Override
	public void run() {
		final AppSummaryObjectList list = manager.requestAdList(pageIndex, adNumPerPage,
				requestType, showOrNot, dtype);
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (list == null) {
					listener.onLoadAppSumDataFailed();
				} else {
					listener.onLoadAppSumDataSuccess(DiyOfferWallManager.appContext, list);
				}
			}
		});
	}
}
