/*
 * YouBean subtype whose getBeanId always returns 2.
 */
package com.syranix.YOWiFi_browser.bean;

/**
 * 
 * 名称：导航Bean<br>
 * 描述: <br>
 */
public class YouDaoHangBean extends YouBean {
	
	@Override
	public int getBeanId() {
		return 2;
	}
	
	private int beanId;
	
}
