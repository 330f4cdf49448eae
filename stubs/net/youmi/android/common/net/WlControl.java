// Stand-in for the Youmi offer-wall SDK class WlControl.
package net.youmi.android.common.net;

public class WlControl {

	private String module;

	private String action;

	public void setModule(String module) {
		this.module = module;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
