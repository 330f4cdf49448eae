/*
 * YouBean subtype whose getBeanId always returns 1, as YouHuaSuanBean does.
 */
package com.syranix.YOWiFi_browser.bean;

/**
 * 
 * 名称：视频Bean<br>
 * 描述: <br>
 */
public class YouShiPinBean extends YouBean {
	
	@Override
	public int getBeanId() {
		return 1;
	}
	
	private int beanId;
	
}
