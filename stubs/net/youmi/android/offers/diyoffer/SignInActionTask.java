// Stand-in for the Youmi offer-wall SDK class SignInActionTask.
package net.youmi.android.offers.diyoffer;

class SignInActionTask extends SignInTask {

	SignInActionTask(DiyOfferWallManager manager, SignInInterface listener, int actionType) {
		super(listener);
	}
}
