/*
 * Service that logs each lifecycle callback and keeps services running. onDestroy starts this
 * service again, while onUnbind and onTaskRemoved start AdminService. Memory pressure is reported
 * two ways: a LOW_MEMORY broadcast from onTrimMemory and a notification from onLowMemory. Binding
 * returns a ServiceBinder whose getService hands clients in the same process this instance.
 */
package com.syranix.YOWiFi_browser.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.beldetia.mobileNetState.bll.service.AdminService;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.YOWiFi_browser.util.YoWiFiNotification;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 守护服务，被销毁时重新启动自身
 */

public class WatchService extends Service {

    private ServiceBinder mServiceBinder = new ServiceBinder();

    /**
     * Works only within the same process, since getService returns the service object itself.
     */
    public class ServiceBinder extends Binder {
        public WatchService getService() {
            return WatchService.this;
        }
    }

    /**
     * Built during field initialization, with this service as its argument, before onCreate runs.
     */
    YoWiFiNotification mYoWiFiNotification = new YoWiFiNotification(this);

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceBinder;
    }

    @Override
    public void onCreate() {
        Logger.i("NetWorkStateManager", "测试进程的Service----onCreate");
        super.onCreate();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        // Service's default onStartCommand calls onStart, so each start is logged by both methods.
        super.onStart(intent, startId);
        Logger.i("NetWorkStateManager", "测试进程的Service----onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("NetWorkStateManager", "测试进程的Service----onDestroy");
        // Uses an explicit intent to this class, so every destroy, including one from stopService,
        // is followed by a new start.
        Intent intent = new Intent(WatchService.this, WatchService.class);
        startService(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i("NetWorkStateManager", "测试进程的Service----onConfigurationChanged");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i("NetWorkStateManager", "测试进程的Service----onUnbind");
        // AdminService is started when the last client unbinds. The super result, false by
        // default, is returned unchanged.
        Intent intentAdminService = new Intent(WatchService.this, AdminService.class);
        startService(intentAdminService);
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.i("NetWorkStateManager", "测试进程的Service----onRebind");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.i("NetWorkStateManager", "测试进程的Service----onTrimMemory");
        // Broadcasts com.syranix.action.LOW_MEMORY at every trim level. onLowMemory posts a
        // notification instead.
        sendReceive(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.i("NetWorkStateManager", "测试进程的Service----onLowMemory");
        mYoWiFiNotification.pushYoWiFiNotiIsYou("WatchService.java--onLowMemory()");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.i("NetWorkStateManager", "测试进程的Service----onTaskRemoved");
        Intent intent = new Intent(WatchService.this, AdminService.class);
        startService(intent);
    }

    /**
     * 发送低内存广播
     *
     * @param context
     */
    private void sendReceive(Context context) {
        Intent intent = new Intent();
        // Only the action is set, with no extras or target package, so any receiver registered for
        // this action gets the broadcast.
        intent.setAction("com.syranix.action.LOW_MEMORY");
        context.sendBroadcast(intent);
        Logger.i("NetWorkStateManager", "测试进程的Service----sendReceive");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("NetWorkStateManager", "测试进程的Service----onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
        Logger.i("NetWorkStateManager", "测试进程的Service----dump");
    }
}
