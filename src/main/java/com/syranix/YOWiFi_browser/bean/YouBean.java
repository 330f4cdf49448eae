/*
 * Carries one home-page item: text fields for links, picture, app details and source, an int
 * appType, and an optional bitmap. It implements Serializable so it can travel as an Intent extra;
 * the tests read it back with getSerializableExtra under the key youBean.
 */
package com.syranix.YOWiFi_browser.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 首页各栏目的数据Bean；bm只在内存中使用，带bm的Bean放入Bundle之前要移除
 */
public class YouBean implements Serializable {

	private String adUrl;
	private String appId;
	private String appUrl;
	private String appPicUrl;
	private String title;
	private String description;
	private String size;
	private String version;
	private String downloadUrl;
	private int appType;
	private String appName;
	private String source;
	/**
	 * android.graphics.Bitmap does not implement Serializable, so serializing a bean whose bm is
	 * non-null throws NotSerializableException; setBm(null) clears it.
	 */
	private Bitmap bm;

	public int getBeanId() {
		return 0;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppPicUrl() {
		return appPicUrl;
	}

	public void setAppPicUrl(String appPicUrl) {
		this.appPicUrl = appPicUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Bitmap getBm() {
		return bm;
	}

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}
}
