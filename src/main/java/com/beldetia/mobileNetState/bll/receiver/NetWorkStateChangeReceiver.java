/*
 * Broadcast receiver that, on each delivery, checks whether Wi-Fi is on and decides which
 * NetWorkChangeOperate callback to fire. With Wi-Fi on and a current SSID containing one of two
 * target names, it runs the channel login on a background thread. The outcome comes back through a
 * Handler as a message code, and the callback runs on the Handler's thread. With Wi-Fi on but
 * another SSID, it scans and either joins a target network without a password or reports the
 * network usable. With Wi-Fi off, mobile-data state picks between netWorkEnable and
 * netWorkNoEnable.
 */
package com.beldetia.mobileNetState.bll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import com.beldetia.mobileNetState.bll.ChannelNet;
import com.beldetia.mobileNetState.bll.NetWork;
import com.beldetia.mobileNetState.bll.face.NetWorkChangeOperate;
import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;
import com.beldetia.mobileNetState.util.Logger;

import java.util.List;

/**
 * 用于监听 wifi开启、wifi连接状态变化
 */
public class NetWorkStateChangeReceiver extends BroadcastReceiver {

    /**
     * Both are rebuilt on every delivery that finds Wi-Fi on, using that delivery's context.
     */
    NetWork mNetWork;
    ChannelNet mChannelNet;

    /**
     * Listener for every outcome; it is called directly, so the constructor must be given a
     * non-null one.
     */
    NetWorkChangeOperate operate;


    public NetWorkStateChangeReceiver(NetWorkChangeOperate operate) {
        this.operate = operate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver.java---onReceive---\u95c4\u52ee\u7e4e\u7f03\u6220\u7cb6\u93c0\u7470\u5f49\u6d5c\ufffd= ");
        // Wi-Fi device state decides the branch: on leads to the SSID checks, off falls through to
        // the mobile-data check.
        boolean wifiDevice = NetWorkStateManager.getInstance().getWifiDeviceState(context);
        Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---wifiDeviceState = " + wifiDevice);
        // count only feeds log output, tallying deliveries to this receiver instance.
        count++;
        Logger.i("WorkCount", " NetWorkStateChangeReceiver--count=" + count);
        // A null current SSID on this branch fires no callback at all.
        if (wifiDevice) {
            mNetWork = new NetWork(context);
            mChannelNet = new ChannelNet();
            //获取当前连接的wifi名称
            String SSID = mNetWork.getCurrentWiFiName();
            Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---wifiDevice\u5bee\ufffd\u60ce----SSID = " + SSID);
            //判断当前网络环境
            if (SSID != null) {
                // These literals match NetWorkStateManager.SSID and SSID1; contains() also accepts
                // any longer name that includes one of them.
                if (SSID.contains("YOWiFi") || SSID.contains("W-FoShanYOWiFi")) {
                    // The login runs on a new thread so onReceive can return at once. Its boolean
                    // becomes message code 22233 for success or 22244 for failure, which handler
                    // turns into the matching callback.
                    new Thread() {
                        @Override
                        public void run() {
                            boolean isLogin = mChannelNet.connYoWiFiChannel();
                            if (isLogin) {
                                //登录成功
                                handler.sendEmptyMessage(22233);
                            } else {
                                //登录失败
                                handler.sendEmptyMessage(22244);
                            }
                        }
                    }.start();


                } else {
                    Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---wifiDevice\u5bee\ufffd\u60ce----ssid\u6d93\u5d86\u69f8yowifi");
                    mNetWork.startScan();
                    List<ScanResult> list = mNetWork.getWiFiList();
                    // A null or empty scan list still reports the network as usable and returns
                    // before any target-network check.
                    if (list == null || list.size() == 0) {       //扫描列表为空，显示可用网络
                        Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---\u93b5\ue0a3\u5f3fwifi\u9352\u6944\u3003\u6d93\u8679\u2516");
                        operate.netWorkEnable();
                        return;
                    }
                    Boolean isExistYoWiFi = mNetWork.isExistYoWiFi(list);
                    if (isExistYoWiFi) {       //有yowifi
                        // When existOther holds, SSID1 is joined, otherwise SSID; both joins pass
                        // an empty password, and no callback fires on this path.
                        if (mNetWork.existOther(list)) {
                            mNetWork.connectToHotNoPass(NetWorkStateManager.SSID1, "", context);
                        } else {
                            mNetWork.connectToHotNoPass(NetWorkStateManager.SSID, "", context);
                        }
                        Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---wifiDevice\u5bee\ufffd\u60ce----SSID \u6d93\u5d86\u69f8yowifi\u951b\u5c83\u7e5b\u93ba\ue696owifi");
                    } else {    //无yowifi，显示其他网络
                        Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---wifiDevice\u5bee\ufffd\u60ce----\u93b5\ue0a3\u5f3f\u95c4\u52ee\u7e4ewifi\u9352\u6944\u3003\u951b\u5c7e\u75c5\u93c8\u590e\u569c\u5bb8\u8fab\ue705\u9428\ufffd");

                        operate.netWorkEnable();
                    }
                }
            }
        } else {
            // Wi-Fi off: mobile-data state alone picks the callback, so exactly one of
            // netWorkEnable or netWorkNoEnable runs.
            boolean mobileDeviceState = NetWorkStateManager.getInstance().getMobileDeviceState(context);
            Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---mobileDeviceState = " + mobileDeviceState);
            /** 获取手机开启状态 */
            if (mobileDeviceState) {
                Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---\u5a34\u4f80\u567a\u9359\ue21c\u6564");
                operate.netWorkEnable();
            } else {
                operate.netWorkNoEnable();
            }

        }

    }


    /**
     * Built when the receiver object is constructed, so messages are handled on the looper of the
     * constructing thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 22233 and 22244 are ignored.
            switch (msg.what) {
                case 22233:     //yowifi登录成功
                    Logger.i("WorkCount", " NetWorkStateChangeReceiver-yowifiIsLoginSuccess-count=" + count);
                    operate.yowifiIsLoginSuccess();
                    break;
                case 22244:     //yowifi登录失败
                    Logger.i("WorkCount", " NetWorkStateChangeReceiver-yowifiIsLoginSuccess-count=" + count);
                    operate.yowifiIsLoginFail();
                    break;
            }
        }
    };


    /**
     * Per-instance delivery counter starting at zero; it is logged but never drives a decision.
     */
    int count = 0;
}
