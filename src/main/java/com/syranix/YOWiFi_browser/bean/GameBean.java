/*
 * Holds one game entry as plain string fields, each with a getter and setter. All fields start as
 * null and nothing is checked or converted, so values such as rating, incomeShare or apkSize stay
 * in whatever text form the setter received and any parsing or formatting is left to the caller.
 */
package com.syranix.YOWiFi_browser.bean;

/**
 * 游戏Bean，由GetData.parserDataGame填充
 */
public class GameBean {

	private String id;
	private String packageName;
	private String name;
	private String description;
	private String iconUrl;
	private String tag;
	private String developer;
	private String incomeShare;
	private String rating;
	private String downloadUrl;
	/**
	 * Kept as text rather than a byte count, so two sizes cannot be compared without parsing them
	 * first.
	 */
	private String apkSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getIncomeShare() {
		return incomeShare;
	}

	public void setIncomeShare(String incomeShare) {
		this.incomeShare = incomeShare;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}
}
