// Stand-in for the Youmi offer-wall SDK class SignInInterface.
package net.youmi.android.offers.diyoffer;

public interface SignInInterface {

	void onSignInFailed();
}
