/*
 * Process-wide singleton that holds an integer network-state value that callers set and read. It
 * also offers helpers that query Wi-Fi and mobile-data device state through one lazily created
 * NetWorkDal, which both helpers share. The two SSID constants are read by the receiver and
 * service code to recognise and join the target networks.
 */
package com.beldetia.mobileNetState.bll.manager;

import android.content.Context;

import com.beldetia.mobileNetState.dal.NetWorkDal;

public class NetWorkStateManager {
    private static NetWorkStateManager mNetWorkStateManager = null;

    private NetWorkDal mNetWorkDal;

    private int netWorkState = 0;

    public static final String TAG = "NetWorkStateManager";

    public static final String SSID = "YOWiFi";
    public static final String SSID1 = "W-FoShanYOWiFi";
    public int netWorkNoEnable = 4240;
    public int netWorkEnable = 4241;
    public int yowifiIsLoginFail = 4242;
    public int yowifiIsLoginSuccess = 4243;

    private NetWorkStateManager() {

    }

    /**
     * Lazily creates the single instance on the first call; every later call returns that same
     * object.
     */
    public static NetWorkStateManager getInstance() {
        if (mNetWorkStateManager == null)
            mNetWorkStateManager = new NetWorkStateManager();
        return mNetWorkStateManager;
    }

    /**
     * 当前连接网络状态
     */
    public int getNetWorkState() {
        return netWorkState;
    }

    /**
     * 设置当前连接网络状态
     */
    public void setNetWorkState(int state) {
        this.netWorkState = state;
    }

    /**
     * wifi开启状态
     */
    public boolean getWifiDeviceState(Context context) {
        // The NetWorkDal is built from the first context passed to either helper and reused for
        // all later calls, including those from getMobileDeviceState.
        if (mNetWorkDal == null) {
            mNetWorkDal = new NetWorkDal(context);
        }
        return mNetWorkDal.isOpenWifiDevice();
    }

    /**
     * 移动数据开启状态
     */
    public boolean getMobileDeviceState(Context context) {
        if (mNetWorkDal == null) {
            mNetWorkDal = new NetWorkDal(context);
        }
        return mNetWorkDal.isMobileConnection(context);
    }

}
