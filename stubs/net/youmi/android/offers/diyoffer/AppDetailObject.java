// Stand-in for the Youmi offer-wall SDK class AppDetailObject.
package net.youmi.android.offers.diyoffer;

/**
 * A summary plus the fields only the detail response carries.
 */
public class AppDetailObject extends AppSummaryObject {

	private String versionName;

	private String[] screenshotUrls;

	private String description;

	private String category;

	private String author;

	private String lastEdit;

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setScreenshotUrls(String[] screenshotUrls) {
		this.screenshotUrls = screenshotUrls;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setLastEdit(String lastEdit) {
		this.lastEdit = lastEdit;
	}
}
