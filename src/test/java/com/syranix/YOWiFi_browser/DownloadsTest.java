/*
 * Drives the download queue through AddTask, TaskManager and the per-slot notifications against
 * the local portal server that Host.newProcess starts. Tasks take notification ids from nine slots
 * and run one at a time on a background thread, which posts toasts, notification removals and
 * install intents back to the main looper; that is why the tests call Host.idle before reading
 * them. The tests read and edit TaskManager's shared task list directly, and close a slot by
 * clicking the delete icon in that slot's inflated notification view.
 */
package com.syranix.YOWiFi_browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.bean.DownloadTaskBean;
import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.manager.TaskManager;
import com.syranix.YOWiFi_browser.util.AddTask;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.yowifi_android.R;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Each test gets a new process and portal, so the task list and notification slots start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        portal = Host.newProcess();
    }

    @Test
    public void apkItemsDownloadInOrderAndOfferTheirInstall() throws Exception {
        // Joining HomeNet fires the network change that reloads the app row from the portal.
        MainActivity main = Host.home();
        Host.wifiJoined("HomeNet");
        Host.connectivityChanged();
        GridView apps = main.findViewById(R.id.gv_shou_fa_show);
        // The second app's URL starting with the portal base shows the row now holds portal data.
        assertTrue(Host.waitFor(15000, () -> url(apps, 1).startsWith(portal.base())));

        // Two clicks queue two downloads; the second task's notification has id 2.
        apps.performItemClick(null, 0, 0);
        apps.performItemClick(null, 1, 1);
        assertNotNull(shadowOf(notifications()).getNotification(2));
        // The list empties only after both downloads end.
        assertTrue(Host.waitFor(10000, () -> TaskManager.getInstance().getTasks().isEmpty()));
        // Runs the main-looper work the download thread posted, such as the toast and the install
        // intents.
        Host.idle();

        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notifications()).size());
        List<String> installed = new ArrayList<String>();
        Intent started; // newest first
        while ((started = shadowOf(Host.app()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                assertEquals("application/vnd.android.package-archive", started.getType());
                // Every APK served here is 8192 bytes; inserting at 0 turns the newest-first order
                // into download order.
                File apk = new File(started.getData().getPath());
                assertEquals(8192, apk.length());
                installed.add(0, apk.getName());
            }
        }
        // sf1 before sf2 shows the downloads finished in click order.
        assertEquals(List.of("sf1.apk", "sf2.apk"), installed);
    }

    @Test
    public void addTaskCyclesNineSlotsAndRefusesDuplicatesAndAFullList() {
        ArrayList<DownloadTaskBean> tasks = TaskManager.getInstance().getTasks();
        // Slots 1 to 9 are handed to the first nine tasks in order.
        for (int i = 1; i <= 9; i++) {
            add(portal.base() + "youwifi-wap/download?file=s" + i + ".apk");
            assertEquals(i, tasks.get(i - 1).getNotifyID());
        }
        // Only the first task runs; the rest wait, so slot 9 shows 等待中.
        assertEquals("下载 0%", status(1));
        assertEquals("等待中", status(9));

        // A tenth task is refused with 下载列表已满 and the list stays at nine.
        add(portal.base() + "youwifi-wap/download?file=s10.apk");
        assertEquals("下载列表已满", ShadowToast.getTextOfLatestToast());
        assertEquals(9, tasks.size());

        // Removing the head frees slot 1 while slots 2 to 9 stay in use, so the new task gets 1.
        tasks.remove(0);
        add(portal.base() + "youwifi-wap/download?file=s10.apk");
        assertEquals(1, tasks.get(8).getNotifyID());

        // Removing slot 2 leaves eight tasks; s5.apk is still queued, so the same URL is refused
        // as a duplicate, and s11 then takes the freed slot 2.
        tasks.remove(0);
        add(portal.base() + "youwifi-wap/download?file=s5.apk");
        assertEquals("已经在下载列表了", ShadowToast.getTextOfLatestToast());
        assertEquals(8, tasks.size());
        add(portal.base() + "youwifi-wap/download?file=s11.apk");
        assertEquals(2, tasks.get(8).getNotifyID());
    }

    @Test
    public void closeButtonStopsTheRunningTaskOrDropsAQueuedOne() throws Exception {
        Host.home();
        ArrayList<DownloadTaskBean> tasks = TaskManager.getInstance().getTasks();
        // a peer on 127.0.0.1 that answers only when the test lets it, so slot 5 is still running when closed
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Slots 1 to 4 point at paths the portal does not serve, slot 5 at the held socket and
            // slot 6 at another unserved path.
            for (int i = 1; i <= 4; i++) {
                add(portal.base() + "missing/f" + i + ".apk");
            }
            add("http://127.0.0.1:" + held.getLocalPort() + "/youwifi-wap/download?file=h.apk");
            add(portal.base() + "missing/q.apk");
            // the four missing files fail first, so the list is read only once h.apk runs
            assertTrue(Host.waitFor(10000, () -> tasks.size() == 2
                    && tasks.get(0).equals(TaskManager.getInstance().getCurrentTask())));
            DownloadTaskBean running = tasks.get(0);
            DownloadTaskBean queued = tasks.get(1);
            assertTrue(running.getUrl().endsWith("h.apk"));
            // Idling delivers the failures' posted work: the latest toast is 手机空间不足 and slot 1's
            // notification is gone.
            Host.idle();
            assertEquals("手机空间不足", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(notifications()).getNotification(1));

            // Closing queued slot 6 drops the task and its notification without setting the stop
            // flag.
            close(6);
            Host.idle();
            assertFalse(tasks.contains(queued));
            assertFalse(GlobalConstants.isStop);
            assertNull(shadowOf(notifications()).getNotification(6));

            // Closing running slot 5 sets GlobalConstants.isStop but leaves the task in the list
            // until its download thread ends.
            close(5);
            Host.idle();
            assertTrue(GlobalConstants.isStop);
            assertTrue(tasks.contains(running));
            // Only now is the held connection accepted and given a full 8192-byte body; the
            // stopped task still ends as 下载失败 and the list empties.
            try (Socket client = held.accept()) {
                client.getInputStream().read(new byte[4096]);
                OutputStream out = client.getOutputStream();
                // HTTP/1.0 with Content-Length tells the client exactly how many body bytes to
                // read.
                out.write("HTTP/1.0 200 OK\r\nContent-Length: 8192\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[8192]);
                out.flush();
                assertTrue(Host.waitFor(10000, () -> tasks.isEmpty()
                        && "下载失败".equals(ShadowToast.getTextOfLatestToast())));
            }
        }
    }

    @Test
    public void aTaskWhoseDownloadThrowsFailsAndAWebPageIsSavedUnderItsOwnName() throws Exception {
        Host.home();
        // The first task's download is expected to throw and fail; the second fetches an HTML
        // page.
        AddTask.addTask(Host.app(), "a b.apk", portal.base() + "youwifi-wap/download?file=a b.apk", 1, "8K", 1);
        AddTask.addTask(Host.app(), "news.html", portal.base() + "page/news.html", 154, "1K", 154);
        assertTrue(Host.waitFor(10000, () -> TaskManager.getInstance().getTasks().isEmpty()));
        Host.idle();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notifications()).size());
        Intent install;
        // Skips other started activities until the first VIEW intent, which belongs to the page
        // because the failed task offers no install.
        do {
            install = shadowOf(Host.app()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        // The page is saved under the task's name, news.html.
        assertEquals("news.html", new File(install.getData().getPath()).getName());
    }

    private static String url(GridView grid, int position) {
        // Reads the download URL of the grid item at position.
        return ((YouBean) grid.getAdapter().getItem(position)).getDownloadUrl();
    }

    private static void add(String url) {
        // Queues url under the file name after its last slash, with the same fixed remaining
        // arguments on every call.
        AddTask.addTask(Host.app(), url.substring(url.lastIndexOf('/') + 1), url, 151, "8K", 151);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The slot's notification as the status bar shows it. */
    private static View slot(int id) {
        // Applying the RemoteViews builds real views, so the status text can be read and the
        // delete icon clicked; a freed slot has no notification and this throws.
        return shadowOf(notifications()).getNotification(id).contentView.apply(Host.app(), new FrameLayout(Host.app()));
    }

    private static String status(int id) {
        // Reads the slot's status text, such as 下载 0% for the running task or 等待中 for a queued
        // one.
        return ((TextView) slot(id).findViewById(R.id.tv)).getText().toString();
    }

    private static void close(int id) {
        // Clicks the slot's delete icon, which stops a running task or drops a queued one.
        slot(id).findViewById(R.id.iv_remote_view_delete).performClick();
    }
}
