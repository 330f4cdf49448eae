// Stand-in for the Youmi offer-wall SDK class InstallNotifyTask.
package net.youmi.android.offers.diyoffer;

class InstallNotifyTask implements Runnable {

	private final DiyAppNotify listener;

	private final int adId;

	InstallNotifyTask(DiyOfferWallManager manager, DiyAppNotify listener, int adId) {
		this.listener = listener;
		this.adId = adId;
	}

	@Override
	public void run() {
		listener.onInstallSuccess(adId);
	}
}
