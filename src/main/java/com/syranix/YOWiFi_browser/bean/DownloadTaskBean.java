/*
 * Serializable record of one download task: URL, notification ID and notification, size text,
 * name, and load and install types. Equality and hashing use the URL alone, so two tasks for the
 * same URL count as the same task when MyHandler compares them or removes one from the task list.
 */
package com.syranix.YOWiFi_browser.bean;

import java.io.Serializable;

public class DownloadTaskBean implements Serializable{
	
	private String url;//下载地址
	private int notifyID;//notification的ID
	private MyNotification myNotification;//通知
	private String size;//大小
	private String taskName;//名称
	/**
	 * 下载类型
	 */
	private int loadType;
	private int installType;
	public int getInstallType() {
		return installType;
	}
	public void setInstallType(int installType) {
		this.installType = installType;
	}
	public int getLoadType() {
		return loadType;
	}
	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	/**
	 * Sets all seven fields; the no-argument constructor leaves them null or 0 for the setters to
	 * fill.
	 */
	public DownloadTaskBean(String url, int notifyID, MyNotification myNotification, String size, String taskName,int loadType,int installType) {
		super();
		this.url = url;
		this.notifyID = notifyID;
		this.myNotification = myNotification;
		this.size = size;
		this.taskName = taskName;
		this.loadType = loadType;
		this.installType = installType;
	}
	public DownloadTaskBean() {
		super();
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getNotifyID() {
		return notifyID;
	}
	public void setNotifyID(int notifyID) {
		this.notifyID = notifyID;
	}
	public MyNotification getMyNotification() {
		return myNotification;
	}
	public void setMyNotification(MyNotification myNotification) {
		this.myNotification = myNotification;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash is 31 times 1 plus the URL's hash; a null URL gives 31, matching equals, where
		// two null URLs are equal.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownloadTaskBean other = (DownloadTaskBean) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
}
