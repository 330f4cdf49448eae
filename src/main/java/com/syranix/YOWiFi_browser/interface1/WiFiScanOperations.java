/*
 * Callback that WiFiScanReceive calls with a non-empty list of scan results.
 */
package com.syranix.YOWiFi_browser.interface1;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * WiFi扫描回调接口
 */
public interface WiFiScanOperations {
    void displayWifiScanResult(List<ScanResult> wifiList);
}
