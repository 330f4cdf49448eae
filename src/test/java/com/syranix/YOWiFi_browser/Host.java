/*
 * Plays the Android host for the app's tests under Robolectric. newProcess resets the app's static
 * singletons and global settings and points them at one local PortalServer that all tests in the
 * JVM share. home() opens MainActivity as a launch would. The other helpers set Wi-Fi, mobile
 * data, scan results and connectivity broadcasts through Robolectric shadows. Robolectric neither
 * runs the services an app starts nor routes its binds by itself, so bindWatchService and
 * startRequestedServices do both by hand. The usual order is newProcess, bindWatchService,
 * building the activity, then startRequestedServices and idle.
 */
package com.syranix.YOWiFi_browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;
import com.beldetia.mobileNetState.util.GlobalParmer;
import com.syranix.YOWiFi_browser.manager.BackManager;
import com.syranix.YOWiFi_browser.manager.HistoricalRecordManager;
import com.syranix.YOWiFi_browser.manager.TaskManager;
import com.syranix.YOWiFi_browser.service.WatchService;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.WiFi;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.youmi.android.offers.diyoffer.DiyOfferWallManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import portal.PortalServer;

/** Does what Android (the host) does for the app under Robolectric; each test starts as a new process. */
public final class Host {
    /**
     * Started lazily on first use and kept for the rest of the JVM, so every test process sees the
     * same base address.
     */
    private static PortalServer portal;

    private Host() {
    }

    /** A fresh process: the app's singletons cleared, storage mounted, the address settings on the stand-in. */
    public static PortalServer newProcess() throws Exception {
        if (portal == null) {
            portal = PortalServer.start();
        }
        // Each call nulls a private static by reflection, so state held there does not carry over
        // from the previous test; a renamed field fails here with NoSuchFieldException.
        clear(NetWorkStateManager.class, "mNetWorkStateManager");
        clear(WiFi.class, "mWiFi");
        clear(BackManager.class, "sp_back");
        clear(HistoricalRecordManager.class, "sp_collect");
        clear(TaskManager.class, "taskManager");
        clear(MainActivity.class, "mMyHandlerUserPlayTime");
        clear(DiyOfferWallManager.class, "instance");
        // Plain static counters, flags and service names are reset to their starting values for
        // the same reason.
        GlobalConstants.count = 0;
        GlobalConstants.isStop = false;
        GlobalParmer.ServiceName = "";
        GlobalParmer.ServiceId = "";
        // Requests built from PATHHEADER now go to the local portal.
        GlobalParmer.PATHHEADER = portal.base();
        // Code that checks external storage sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return portal;
    }

    /**
     * Only suits static fields: set(null, null) on an instance field throws NullPointerException.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points a home page at the stand-in, as the address settings say. */
    public static MainActivity pointAt(MainActivity main) {
        // Both inner and outer addresses get the same base, so either path the activity picks
        // reaches the portal.
        main.path_inner = portal.base();
        main.path_outer = portal.base();
        return main;
    }

    /** The home page as the app opens it, on the stand-in, with the services it asked for running. */
    public static MainActivity home() throws Exception {
        // The binder is registered before the activity is built, so a bind made during setup is
        // answered.
        bindWatchService();
        MainActivity main = pointAt(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Starts requested during setup are only queued, so they are run here after setup returns.
        startRequestedServices();
        // Runs the main-looper work those services and the activity posted.
        idle();
        return main;
    }

    /** Hands back WatchService's binder on bind, as Android would. */
    public static WatchService bindWatchService() {
        // create() runs onCreate; the binder from onBind(null) is then handed to every bindService
        // aimed at this component.
        WatchService service = Robolectric.buildService(WatchService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), WatchService.class), service.onBind(null));
        return service;
    }

    /** Creates and starts each service the app asked to start. */
    @SuppressWarnings("unchecked")
    public static void startRequestedServices() throws Exception {
        Intent intent;
        // Drains the queue of requested starts; a start requested by a service inside this loop is
        // queued too and picked up in a later pass, so the loop ends only when no request remains.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Each queued start must name an explicit component; an implicit intent would fail
            // here with a NullPointerException.
            Class<? extends Service> type =
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Runs onStartCommand with flags 0 and start id 1.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    public static void idle() {
        // Runs every task on the main looper that is due at the current Robolectric time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        // Uses the wall clock because background threads do real work; between polls it sleeps 20
        // ms, so a 10000 ms wait makes at most about 500 polls.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last idle and check after the deadline, so a result that lands just as time runs out
        // still counts.
        idle();
        return condition.getAsBoolean();
    }

    public static WifiManager wifiManager() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /** Wi-Fi on and joined to ssid, or not joined when ssid is null. */
    public static void wifiJoined(String ssid) {
        wifiManager().setWifiEnabled(true);
        // A new WifiInfo has no SSID, which leaves Wi-Fi on but unjoined when ssid is null.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifiManager()).setConnectionInfo(info);
    }

    public static ScanResult scanResult(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    public static void scanResults(ScanResult... results) {
        shadowOf(wifiManager()).setScanResults(Arrays.asList(results));
    }

    public static void mobileData(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile network info with subtype 0 and marked available, its detailed and coarse states
        // both following connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        // With no connection the active network is null, the same as a device with no data link.
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
    }

    /** The connectivity broadcast Android sends when the network changes. */
    public static void connectivityChanged() {
        // Idling after the send lets registered receivers handle the broadcast before this
        // returns.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Saves what the activity's window shows as target/screens/name.png (needs GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Width and height are at least 1, because createBitmap rejects zero sizes, and a window
        // that was never laid out reports 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens the first time a screenshot is saved.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
