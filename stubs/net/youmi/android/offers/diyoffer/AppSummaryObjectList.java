// Stand-in for the Youmi offer-wall SDK class AppSummaryObjectList.
package net.youmi.android.offers.diyoffer;

import java.util.ArrayList;
import java.util.List;

public class AppSummaryObjectList extends ArrayList<AppSummaryObject> {

	public void removeObjects(List<AppSummaryObject> objects) {
		removeAll(objects);
	}
}
