// Stand-in for the Youmi offer-wall SDK class AppSummaryDataInterface.
package net.youmi.android.offers.diyoffer;

import android.content.Context;

public interface AppSummaryDataInterface {

	void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList adList);

	void onLoadAppSumDataFailed();
}
