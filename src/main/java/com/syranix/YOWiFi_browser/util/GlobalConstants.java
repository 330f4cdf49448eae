/*
 * Holds the int codes that download and loading code put in Handler msg.what and uses as load
 * types. Two mutable static fields are shared between threads, and DownFile's loops read isStop.
 */
package com.syranix.YOWiFi_browser.util;

/**
 * Values Constants to transfering information between threads.
 */
public class GlobalConstants {
    public static final int HANDLE_ENDPLAY = 100007;
    public static final int HANDLE_STARTPLAY = 100008;
	/**
	 * 异常
	 */
	public static final int HANDLE_SERVICE_FAIL = 4197;
	public static final int HANDLE_SERVICE_FAIL_EXISTS = 4198;
	public static final int HANDLE_SERVICE_START = 4199;
	public static final int HANDLE_SERVICE_UPDATE_PROGRESS = 4200;
	public static final int HANDLE_SERVICE_FINISHED = 4201;
	public static final int HANDLE_SERVICE_STOP = 4208;
	public static final int HANDLE_SERVICE_WAKE_UP_THREAD = 4211;
	/*
	 * 加载数据的类型
	 */
	public static final int LOAD_TYPE_EBOOK = 150;//电子图书
	public static final int LOAD_TYPE_GAME = 151;//热门游戏
	public static final int LOAD_TYPE_APP = 152;//精品应用
	public static final int LOAD_TYPE_BAIDU = 153;//广告
	public static final int LOAD_TYPE_WEB = 154;//网页
	/**
	 * Mutable and shared by every class that reads it.
	 */
	public static int count = 0;
	/**
	 * Read on each chunk by every DownFile download loop; setting it true ends any running
	 * download, and DownFile never clears it.
	 */
	public static boolean isStop = false;
}
