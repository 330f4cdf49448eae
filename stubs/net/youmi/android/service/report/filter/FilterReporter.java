// Stand-in for the Youmi offer-wall SDK class FilterReporter.
package net.youmi.android.service.report.filter;

import android.content.Context;

import java.util.List;

public class FilterReporter {

	/**
	 * There is no ad server, so the package names are not sent.
	 */
	public static void report(Context context, List<String> packageNames) {
	}
}
