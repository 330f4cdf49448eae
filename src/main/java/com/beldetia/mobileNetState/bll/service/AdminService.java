/*
 * Background service that keeps trying to put the device on one of two target Wi-Fi networks and
 * periodically calls the channel's addTime. onCreate starts a one-minute timer; once the minute
 * count passes 40, ticks post RE_EXECUTE, whose handler calls addTime on a worker thread and then
 * resets the count. onStartCommand registers a connectivity receiver and runs initConnWiFi. Each
 * later connectivity broadcast re-broadcasts a custom action and runs initConnWiFi again, which
 * joins a target network without a password when a scan shows one. onDestroy unregisters the
 * receiver, cancels the timer and starts the service again.
 */
package com.beldetia.mobileNetState.bll.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.beldetia.mobileNetState.bll.ChannelNet;
import com.beldetia.mobileNetState.bll.NetWork;
import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;
import com.beldetia.mobileNetState.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdminService extends Service {

    private Context context;

    private ActivityManager mActivityManager;
    /**
     * Replaced with a fresh ChannelNet each time initConnWiFi finds Wi-Fi on; the RE_EXECUTE
     * worker uses whichever instance the field holds when it runs.
     */
    ChannelNet mChannelNet = new ChannelNet();

    NetWork mNetWork;

    /**
     * Created once and reused across registrations; unRegisterWifiChangeReceive clears it, so a
     * later registration builds a new one.
     */
    private NetWorkChangeReceiver mWifiChangeReceiver;

    protected final int RE_EXECUTE = 265416;

    private Timer timer;  //定时器
    private TimerTask timerTask; //定时任务

    /**
     * Minute tally driven by timer ticks; volatile because the timer thread increments it while
     * the RE_EXECUTE worker thread resets it.
     */
    volatile int minute = 0;

    //超过40分钟后调用addTime，并重新计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // addTime is moved off the handler's thread onto a new thread.
                case RE_EXECUTE:
                    Logger.i("yowifi", "\u9357\u5a41\u91dc\u704f\u5fd4\u6902\u95b2\u5d86\u67caislogin============");
                    new Thread() {
                        @Override
                        public void run() {
                            Logger.i("yowifi", "\u9357\u5a41\u91dc\u704f\u5fd4\u6902\u95b2\u5d86\u67caislogin============");
                            boolean isConnYoWiFiChannel = mChannelNet.addTime();
                            Logger.i("yowifi", "\u9357\u5a41\u91dc\u704f\u5fd4\u6902\u95b2\u5d86\u67caislogin==" + isConnYoWiFiChannel);
                            // The reset happens only after addTime returns, whatever its result;
                            // ticks in between still see minute above 40 and post RE_EXECUTE
                            // again.
                            minute = 0;
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(NetWorkStateManager.TAG, "AdminService.java---onStartCommand---onCreate= ");
        // context is the service itself; the register and unregister methods depend on it being
        // set here, and onCreate runs before onStartCommand.
        context = getContext();

        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only logs the name of each running process.
        getProcess();
        openTimer();
    }

    //打开定时器
    public void openTimer() {
        // The task runs on the timer's own thread, not the main thread.
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                try {

                    // Example: with no initial delay and a 60-second period, the first run sets
                    // minute to 1, so the 41st run, about 40 minutes after start, is the first to
                    // post RE_EXECUTE.
                    minute++;
                    if (minute > 40) {
                        handler.sendEmptyMessage(RE_EXECUTE);
                    }
                    Logger.i("yowifi", "分钟" + minute);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        //立即开始，每隔1分钟执行一次
        timer.schedule(timerTask, 0, 60 * 1000);
        Logger.i("KeepService", "timer--\u5bee\ufffd\u60cetimer");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(NetWorkStateManager.TAG, "AdminService.java---onStartCommand---AdminService\u5bee\ufffd\u60ce\u6d5c\ufffd= ");

        // Runs on every start request; the receiver object is reused, but registerReceiver is
        // called each time.
        registerWifiChangeReceive();

        // this is the same service object that getContext returns.
        initConnWiFi(this);

        return super.onStartCommand(intent, flags, startId);
    }

    public void getProcess() {
        List<ActivityManager.RunningAppProcessInfo> apps = mActivityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            Logger.i(NetWorkStateManager.TAG, "AdminService.java-- ---\u6769\u6d9a\u25bc\u935a\u5d87\u041e\u951b\ufffd" + info.processName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(NetWorkStateManager.TAG, "AdminService.java--onDestroy");
        unRegisterWifiChangeReceive();
        // Stops further ticks of the timer created in onCreate.
        timer.cancel();

        // Requests a fresh start of this service right after teardown, so a new instance goes
        // through onCreate and onStartCommand again.
        Intent intent = new Intent(this, AdminService.class);
        startService(intent);

    }

    private Context getContext() {
        return this;
    }

    public void registerWifiChangeReceive() {
        Logger.i(NetWorkStateManager.TAG, "AdminService.java---registerWifiChangeReceive---\u9a9e\u630e\u6331\u5a09\u3125\u553d----1 ");
        // An existing receiver object is reused when one is held.
        if (mWifiChangeReceiver == null) {
            mWifiChangeReceiver = new NetWorkChangeReceiver();
        }
        Logger.i(NetWorkStateManager.TAG, "AdminService.java---registerWifiChangeReceive---\u9a9e\u630e\u6331\u5a09\u3125\u553d----2 ");

        //过滤信息
        IntentFilter intentFilter = new IntentFilter();
        //监听网络连接状态
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //使用代码注册
        intentFilter.setPriority(1000);

        // Registered on the service context for CONNECTIVITY_ACTION only; the priority of 1000
        // affects only ordered broadcasts.
        context.registerReceiver(mWifiChangeReceiver, intentFilter);
        Logger.i(NetWorkStateManager.TAG, "AdminService.java---registerWifiChangeReceive---\u9a9e\u630e\u6331\u5a09\u3125\u553d\u93b4\u612c\u59db ");
    }

    public void unRegisterWifiChangeReceive() {
        // The null check lets repeat calls do nothing, and clearing the field after unregistering
        // keeps a second call from unregistering again.
        if (mWifiChangeReceiver != null) {
            context.unregisterReceiver(mWifiChangeReceiver);
            mWifiChangeReceiver = null;
            Logger.i(NetWorkStateManager.TAG, "AdminService.java---registerWifiChangeReceive---\u9a9e\u630e\u6331\u5a09\u3129\u6522\u93b4\u612c\u59db ");
        }
    }


    /**
     * 网络变化监听
     */

    public class NetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i(NetWorkStateManager.TAG, "NetWorkChangeReceiver.java-- ---onReceive--\u95c4\u52ee\u7e4e\u7f03\u6220\u7cb6\u9359\u6a3a\u5bf2\u6d5c\ufffd--\u9350\u5474\u5134\u7eeb\ufffd");
            // Re-broadcasts a custom action to other listeners before attempting the connection.
            sendReceive(context);

            // Uses the broadcast's context, not the service's, for NetWork and the connect call.
            initConnWiFi(context);


        }

    }


    /**
     * wifi开启时，未连接yowifi则尝试连接yowifi
     */
    private void initConnWiFi(final Context context) {
        // Nothing happens when Wi-Fi is off, and unlike NetWorkStateChangeReceiver this path fires
        // no listener callbacks.
        boolean wifiDevice = NetWorkStateManager.getInstance().getWifiDeviceState(context);
        Logger.i(NetWorkStateManager.TAG, "NetWorkChangeReceiver---onReceive--\u9350\u5474\u5134\u7eeb\ufffdwifiDeviceState = " + wifiDevice);
        //wifi主动连接yowifi
        if (wifiDevice) {
            mNetWork = new NetWork(context);
            mChannelNet = new ChannelNet();
            //获取当前连接的wifi名称
            final String SSID = mNetWork.getCurrentWiFiName();
            Logger.i(NetWorkStateManager.TAG, "NetWorkChangeReceiver---onReceive--\u9350\u5474\u5134\u7eeb\ufffdwifiDevice\u5bee\ufffd\u60ce----SSID = " + SSID);
            /** 判断当前网络环境*/
            try {
                // Already on a network whose name contains either target SSID, so it stops here
                // without scanning.
                if (SSID != null && (SSID.contains(NetWorkStateManager.SSID) || SSID.contains(NetWorkStateManager.SSID1))) {
                    Logger.i(NetWorkStateManager.TAG, "NetWorkChangeReceiver---onReceive--\u9350\u5474\u5134\u7eeb\ufffdwifiDevice\u5bee\ufffd\u60ce--\u8930\u64b3\u58a0\u6769\u70b4\u5e34\u9428\u52ec\u69f8\u9477\ue044\u7e41\u9428\u52ed\u7d89\u7f01\ufffd");

                    return;
                }

                mNetWork.startScan();
                List<ScanResult> list = mNetWork.getWiFiList();

                // With no scan results it returns without joining anything.
                if (list == null || list.size() == 0) {       //扫描列表为空
                    return;
                }

                Boolean isExistYoWiFi = mNetWork.isExistYoWiFi(list);
                // existOther selects SSID1, otherwise SSID, and both joins pass an empty password;
                // when no target network is in the list, nothing is done.
                if (isExistYoWiFi) {
                    if (mNetWork.existOther(list)) {
                        mNetWork.connectToHotNoPass(NetWorkStateManager.SSID1, "", context);
                    } else {
                        mNetWork.connectToHotNoPass(NetWorkStateManager.SSID, "", context);
                    }
                    Logger.i(NetWorkStateManager.TAG, "NetWorkStateChangeReceiver---onReceive---wifiDevice\u5bee\ufffd\u60ce----SSID \u6d93\u5d86\u69f8yowifi\u951b\u5c83\u7e5b\u93ba\ue696owifi");
                }
            } catch (Exception e) {
                // Any exception from the scan or connect steps is printed and swallowed, so the
                // receiver's onReceive and onStartCommand carry on.
                e.printStackTrace();
            }
        }
    }


    /**
     * 发送广播
     */
    private void sendReceive(Context context) {
        Intent intent = new Intent();
        // Custom action that other components can register for; the intent carries no extras.
        intent.setAction("com.syranix.action.NET_WORK_STATE_CHANGE");
        context.sendBroadcast(intent);
    }

}
