// Stand-in for the Youmi offer-wall SDK class ChannelState.
package net.youmi.android.offers.diyoffer;

class ChannelState {

	private String recordState;

	private String extraState;

	ChannelState(String recordState, String extraState) {
		this.recordState = recordState;
		this.extraState = extraState;
	}

	void setRecordState(String recordState) {
		this.recordState = recordState;
	}

	void setExtraState(String extraState) {
		this.extraState = extraState;
	}
}
