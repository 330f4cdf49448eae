// Stand-in for the Youmi offer-wall SDK class FilterSettings.
package net.youmi.android.core.ad.model;

import android.content.Context;
import android.content.pm.PackageManager;

public class FilterSettings {

	private boolean filterEnabled;

	private boolean errorFilterEnabled;

	private boolean installed;

	public boolean isFilterEnabled() {
		return filterEnabled;
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	public void setErrorFilterEnabled(boolean errorFilterEnabled) {
		this.errorFilterEnabled = errorFilterEnabled;
	}

	public boolean isInstalled() {
		return installed;
	}

	/**
	 * Looks the package up on the device and records whether it is installed. Every package name
	 * can be looked up, so none is rejected.
	 */
	public boolean checkPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return true;
	}
}
