/*
 * Receiver that, on a scan-results-available broadcast, fetches the current scan list and passes
 * it to the WiFiScanOperations callback.
 */
package com.syranix.YOWiFi_browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.syranix.YOWiFi_browser.interface1.WiFiScanOperations;
import com.syranix.YOWiFi_browser.util.WiFi;

import java.util.List;

/**
 * Wifi广播接受
 */
public class WiFiScanReceive extends BroadcastReceiver {
    private static final String TAG = "WiFiScanReceive";
    private WiFiScanOperations operations;

    public WiFiScanReceive(WiFiScanOperations operations) {
        this.operations = operations;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "接到扫面广播");
        // equalsIgnoreCase compares against WifiManager's action string, so any other action
        // delivered to this receiver is ignored.
        if (intent.getAction().equalsIgnoreCase(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            WiFi wifi = WiFi.getInstance(context);
            // The list is read through WiFi.getInstance rather than from the intent. A null or
            // empty list produces no callback.
            List<ScanResult> wifiList = wifi.getWifiList();
            if (null != wifiList && wifiList.size() != 0) {
                // 运行回调方法
                operations.displayWifiScanResult(wifiList);
            }
        }
    }
}
