/*
 * Holds app-wide settings as public static fields: ad-platform identifiers, the start page for the
 * web view, and a bookmark flag.
 */
package com.syranix.YOWiFi_browser.util;

public class Contants {
	/**
	 * YOYOW应用在有米开发者中心的ID 
	 */
	public static String YOUMI_APP_ID = "YOUMI_APP_ID_PLACEHOLDER";
	
	/**
	 * YOYOW应用在有米开发者中心的Key
	 */
	public static String YOUMI_APP_KEY = "YOUMI_APP_KEY_PLACEHOLDER";
	
	/**
	 * YOYOW在玩铺广告平台上注册的Appid
	 */
	public static String WANPU_APP_ID = "WANPU_APP_ID_PLACEHOLDER";
	
	/**
	 * 打开网页的地址
	 */
	public static String WEBVIEW_LOADURL = "http://hao.uc.cn/?uc_param_str=dnfrpfbivecpbtnt";
	
	
	/**
	 * Not final, so any code may change it.
	 */
	public static boolean isBookMark = false;
	
}
