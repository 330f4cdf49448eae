/*
 * Converts dp to pixels with the screen density, rounding to nearest: 11 dp at density 1.5 gives
 * (int)(16.5 + 0.5) = 17.
 */
package com.syranix.YOWiFi_browser.util;

import android.content.Context;

/**
 * dp转换为px
 */
public class Dip2PxUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
