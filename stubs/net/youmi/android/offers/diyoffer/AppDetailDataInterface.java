// Stand-in for the Youmi offer-wall SDK class AppDetailDataInterface.
package net.youmi.android.offers.diyoffer;

import android.content.Context;

public interface AppDetailDataInterface {

	void onLoadAppDetailDataSuccess(Context context, AppDetailObject appDetail);

	void onLoadAppDetailDataFailed();
}
