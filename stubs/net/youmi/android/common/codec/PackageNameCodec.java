// Stand-in for the Youmi offer-wall SDK class PackageNameCodec.
package net.youmi.android.common.codec;

import android.util.Base64;

public class PackageNameCodec {

	public static String encode(String packageName) {
		return Base64.encodeToString(packageName.getBytes(), Base64.NO_WRAP);
	}
}
