package com.beldetia.mobileNetState.dal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;

import java.util.List;

/**
 * 描        述：读取WiFi和移动网络的状态，连接指定的WiFi
 */
public class NetWorkDal {

	private WifiManager mWifiManager;
	private ConnectivityManager mConnectivityManager;

	public NetWorkDal(Context context) {
		// The application context outlives any single screen, so keeping the services obtained
		// from it does not hold the caller's activity.
		Context app = context.getApplicationContext();
		mWifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		mConnectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public WifiInfo currentWifiInfo() {
		return mWifiManager.getConnectionInfo();
	}

	public String getMacAdddress() {
		WifiInfo info = currentWifiInfo();
		return info == null ? null : info.getMacAddress();
	}

	public String getBssid() {
		WifiInfo info = currentWifiInfo();
		return info == null ? null : info.getBSSID();
	}

	/**
	 * 当前WiFi的IP地址，点分格式
	 */
	public String getNetWorkIp() {
		WifiInfo info = currentWifiInfo();
		// The platform packs the IPv4 address into an int with the first octet in the low byte; no
		// connection gives 0 and so 0.0.0.0.
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/**
	 * 当前连接的WiFi名称，未连接时为null
	 */
	public String currentWiFiName() {
		WifiInfo info = currentWifiInfo();
		if (info == null || info.getSSID() == null) {
			return null;
		}
		// The SSID usually comes wrapped in double quotes, so "Home" in quotes becomes Home; every
		// quote is removed, not only the outer pair.
		String ssid = info.getSSID().replace("\"", "");
		if (ssid.length() == 0 || ssid.equals(WifiManager.UNKNOWN_SSID)) {
			return null;
		}
		return ssid;
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	public boolean isOpenWifiDevice() {
		return mWifiManager.isWifiEnabled();
	}

	public boolean isMobileConnection(Context context) {
		NetworkInfo mobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobile != null && mobile.isConnected();
	}

	public boolean isExistYoWiFi(List<ScanResult> list) {
		return contains(list, NetWorkStateManager.SSID);
	}

	public boolean existOther(List<ScanResult> list) {
		return contains(list, NetWorkStateManager.SSID1);
	}

	private boolean contains(List<ScanResult> list, String name) {
		for (ScanResult result : list) {
			// Substring match, so any scanned name that contains name counts; entries with a null
			// SSID are skipped, and an empty list gives false.
			if (result.SSID != null && result.SSID.contains(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 连接指定WiFi，密码为空时按开放网络连接
	 */
	public boolean enableNetwork(String ssid, String password) {
		WifiConfiguration config = new WifiConfiguration();
		// The configuration expects a plain-text SSID and passphrase inside double quotes.
		config.SSID = "\"" + ssid + "\"";
		if (password == null || password.length() == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 when the platform rejects the configuration, and then nothing is
		// enabled; true as the second argument asks the platform to disable other networks while
		// joining this one.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}
}
