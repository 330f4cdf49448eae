/*
 * Holds one saved page as an int id, a title and a url, with plain getters and setters and no
 * checks.
 */
package com.syranix.YOWiFi_browser.bean;

/**
 * 书签记录
 */
public class HistoricalRecordsBean {

	private int id;
	private String title;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
