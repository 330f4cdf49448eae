// Stand-in for the Youmi offer-wall SDK class ErrorMessages.
package net.youmi.android.offers.diyoffer.error;

public class ErrorMessages {

	public static String getMessage(int code) {
		return "ad server error " + code;
	}
}
