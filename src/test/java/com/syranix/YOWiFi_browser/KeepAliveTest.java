/*
 * Checks that the app keeps its background services up. MainActivity starts and binds WatchService
 * at launch, and again on a memory trim or an unlock. A destroyed service asks to be started
 * again, and AdminService's timer thread ends on destroy. With Wi-Fi off, AdminService's
 * re-execute tick logs a true result. WatchService starts AdminService on unbind and on task
 * removal. Starts are observed by draining the shadow application's start queue with started().
 */
package com.syranix.YOWiFi_browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.beldetia.mobileNetState.bll.service.AdminService;
import com.syranix.YOWiFi_browser.service.WatchService;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** Job 13: MainActivity keeps WatchService started and bound; the services start again when they go. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void mainStartsAndBindsWatchServiceAgainOnMemoryTrim() throws Exception {
        WatchService watch = Host.bindWatchService();
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        assertTrue(started(WatchService.class));
        // After launch the activity holds exactly one bound connection.
        assertEquals(1, shadowOf(Host.app()).getBoundServiceConnections().size());

        watch.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        Host.idle();
        assertTrue(started(WatchService.class));
        // The trim adds a second connection without releasing the first, so the count rises to 2.
        assertEquals(2, shadowOf(Host.app()).getBoundServiceConnections().size());
    }

    @Test
    public void unlockStartsAndBindsWatchServiceWithANotification() throws Exception {
        Host.bindWatchService();
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // Drains the starts made at launch, so the next check sees only what the unlock broadcast
        // caused.
        started(WatchService.class);

        Host.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.idle();
        assertTrue(started(WatchService.class));
        assertEquals(2, shadowOf(Host.app()).getBoundServiceConnections().size());
        NotificationManager notifications =
                (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The unlock also posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void servicesStartThemselvesAgainWhenDestroyed() throws Exception {
        Robolectric.buildService(WatchService.class).create().destroy();
        assertTrue(started(WatchService.class));

        // Snapshot of live threads, used to tell the Timer thread AdminService creates from
        // threads already running; java.util.Timer names its threads "Timer-" plus a number.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<AdminService> admin = Robolectric.buildService(AdminService.class).create().startCommand(0, 1);
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        admin.destroy();
        assertTrue(started(AdminService.class));
        // Waits up to 5 s; the thread must then be dead, so destroy has stopped the timer.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void adminServiceAddsPortalTimeAt40MinutesWithWiFiOff() throws Exception {
        Host.wifiManager().setWifiEnabled(false);
        AdminService admin = Robolectric.buildService(AdminService.class).create().startCommand(0, 1).get();
        ((Handler) field(admin, "handler")).sendEmptyMessage((Integer) field(admin, "RE_EXECUTE")); // the 40-minute tick
        // Waits up to 5 s for a "yowifi" log entry ending "==true", the result of adding portal
        // time.
        assertTrue(Host.waitFor(5000, () -> ShadowLog.getLogsForTag("yowifi").stream().anyMatch(l -> l.msg.endsWith("==true"))));
    }

    /**
     * Reads a private field by reflection; Field.get ignores owner for a static field, so this
     * also reads static constants such as RE_EXECUTE.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void watchServiceStartsAdminServiceOnUnbindOrTaskRemoval() {
        // bind() followed by unbind() drives onUnbind.
        ServiceController<WatchService> watch = Robolectric.buildService(WatchService.class).create().bind();
        watch.unbind();
        assertTrue(started(AdminService.class));

        watch.get().onTaskRemoved(new Intent());
        assertTrue(started(AdminService.class));
    }

    /** Takes every service start asked for so far and tells whether one was for type. */
    private static boolean started(Class<?> type) {
        // Drains the whole queue rather than stopping at the first match, so the next call starts
        // from empty; |= keeps found true once a match is seen.
        boolean found = false;
        Intent intent;
        while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
            found |= intent.getComponent().getClassName().equals(type.getName());
        }
        return found;
    }
}
