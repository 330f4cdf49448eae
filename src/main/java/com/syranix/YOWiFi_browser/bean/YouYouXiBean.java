/*
 * YouBean subtype whose getBeanId always returns 3, as YouXiaoShuoBean does.
 */
package com.syranix.YOWiFi_browser.bean;

/**
 * 
 * 名称：游戏Bean<br>
 * 描述: <br>
 */
public class YouYouXiBean extends YouBean {
	
	@Override
	public int getBeanId() {
		return 3;
	}
	
	private int beanId;
	
}
