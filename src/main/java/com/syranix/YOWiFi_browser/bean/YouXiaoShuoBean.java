/*
 * YouBean subtype whose getBeanId always returns 3, as YouYouXiBean does.
 */
package com.syranix.YOWiFi_browser.bean;

/**
 * 
 * 名称：小说Bean<br>
 * 描述: <br>
 */
public class YouXiaoShuoBean extends YouBean {
	
	@Override
	public int getBeanId() {
		return 3;
	}
	
	private int beanId;
	
}
