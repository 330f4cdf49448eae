/*
 * YouBean subtype whose getBeanId always returns 1, as YouShiPinBean does.
 */
package com.syranix.YOWiFi_browser.bean;

/**
 * 
 * 名称：YouHuaSuanBean<br>
 * 描述: <br>
 */
public class YouHuaSuanBean extends YouBean {
	
	@Override
	public int getBeanId() {
		return 1;
	}
	
	private int beanId;
	
}
