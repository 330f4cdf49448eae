/*
 * Forwards each Wi-Fi query or action to one NetWorkDal created in the constructor. The Context
 * arguments taken by the getters and by connectToHotNoPass are never used.
 */
package com.beldetia.mobileNetState.bll;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.beldetia.mobileNetState.dal.NetWorkDal;

import java.util.List;

public class NetWork {

    NetWorkDal mNetWorkDal;

    public NetWork(Context context) {
        mNetWorkDal = new NetWorkDal(context);
    }

    public String getMacAdddress(Context context) {
        return mNetWorkDal.getMacAdddress();
    }

    public String getipAdddress(Context context) {
        return mNetWorkDal.getNetWorkIp();
    }

    public String getBssid(Context context) {
        return mNetWorkDal.getBssid();
    }

    public String getCurrentWiFiName(Context context) {
        return mNetWorkDal.currentWiFiName();
    }

    public WifiInfo getCurrentWifiInfo() {
        return mNetWorkDal.currentWifiInfo();
    }

    /**
     * Both getCurrentWiFiName overloads reach the same NetWorkDal call.
     */
    public String getCurrentWiFiName() {
        return mNetWorkDal.currentWiFiName();
    }

    /**
     * A null or empty ssid returns without touching the network; otherwise ssid and password go
     * unchanged to enableNetwork.
     */
    public void connectToHotNoPass(String ssid, String password, Context context) {
        if (null == ssid || ssid.equals("")) {
            return;
        }
        mNetWorkDal.enableNetwork(ssid, password);
    }

    public void startScan() {
        mNetWorkDal.startScan();
    }

    public List<ScanResult> getWiFiList() {
        return mNetWorkDal.getWifiList();
    }

    public boolean isExistYoWiFi(List<ScanResult> resultList) {
        return mNetWorkDal.isExistYoWiFi(resultList);
    }

    public boolean existOther(List<ScanResult> resultList) {
        return mNetWorkDal.existOther(resultList);
    }

}
