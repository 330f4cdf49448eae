// Stand-in for the Youmi offer-wall SDK class ParamEncryptor.
package net.youmi.android.common.codec;

import android.util.Base64;

public class ParamEncryptor {

	/**
	 * There is no key without an ad server, so the parameters are only made URL safe.
	 */
	public static String encrypt(String params) {
		return Base64.encodeToString(params.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
