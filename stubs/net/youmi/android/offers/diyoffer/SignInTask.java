// Stand-in for the Youmi offer-wall SDK class SignInTask.
package net.youmi.android.offers.diyoffer;

import net.youmi.android.common.thread.MainThreadHandler;

/**
 * There is no ad server to sign in with, so nothing is sent and the listener, if any, hears
 * that the sign-in failed.
 */
class SignInTask implements Runnable {

	private final SignInInterface listener;

	SignInTask(DiyOfferWallManager manager, int adId, String appId, String deviceId,
			String token, boolean isWallAd, SignInInterface listener) {
		this(listener);
	}

	SignInTask(SignInInterface listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null) {
			MainThreadHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					listener.onSignInFailed();
				}
			});
		}
	}
}
