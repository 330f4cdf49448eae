/*
 * Lazily created per-process holder of WifiManager that starts scans, returns the last results and
 * tells password-protected networks from open ones.
 */
package com.syranix.YOWiFi_browser.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WiFi扫描工具，每个进程一个
 */
public class WiFi {
	private static WiFi mWiFi;
	private WifiManager mWifiManager;

	private WiFi(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static WiFi getInstance(Context context) {
		// The first caller's context builds the instance; contexts passed later are ignored.
		if (mWiFi == null) {
			mWiFi = new WiFi(context);
		}
		return mWiFi;
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	/**
	 * 是否需要密码：加密方式含WEP、WPA或EAP
	 */
	public boolean isPass(ScanResult result) {
		String cap = result.capabilities;
		// Example: [WPA2-PSK-CCMP][ESS] contains WPA, so true; [ESS] alone is open, and a null
		// capabilities string also counts as open.
		return cap != null && (cap.contains("WEP") || cap.contains("WPA") || cap.contains("EAP"));
	}
}
