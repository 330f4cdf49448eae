// Stand-in for the Youmi offer-wall SDK class ServerRequest.
package net.youmi.android.core.request;

public class ServerRequest {

	private String url;

	private String recordState;

	private String extraState;

	private String postData;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRecordState() {
		return recordState;
	}

	public void setRecordState(String recordState) {
		this.recordState = recordState;
	}

	public String getExtraState() {
		return extraState;
	}

	public void setExtraState(String extraState) {
		this.extraState = extraState;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}
}
