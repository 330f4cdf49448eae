// Stand-in for the Youmi offer-wall SDK class ReportSender.
package net.youmi.android.service.app;

import android.content.Context;

public class ReportSender {

	/**
	 * There is no ad server, so the report is not sent.
	 */
	public static void send(Context context, ReportItem item) {
	}
}
