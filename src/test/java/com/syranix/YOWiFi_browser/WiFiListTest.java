/*
 * Robolectric tests of the nearby Wi-Fi list screen. Each test starts a fresh process and the home
 * screen, and opens the list by tapping the home title's Wi-Fi view. It then feeds scan results
 * through a SCAN_RESULTS_AVAILABLE broadcast and checks the rows the list's adapter builds, the
 * password prompt, and how the screen leaves. The rows are checked for order, level icons, lock,
 * labels and the name used for a blank SSID.
 */
package com.syranix.YOWiFi_browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syranix.yowifi_android.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WiFiListTest {
    /**
     * Capability strings in the form ScanResult.capabilities carries. OPEN has no security flag,
     * so its row is shown unlocked; WPA marks a secured network.
     */
    private static final String OPEN = "[ESS]";
    private static final String WPA = "[WPA2-PSK-CCMP][ESS]";
    private MainActivity main;

    /**
     * The home activity must exist before every test, since openList starts the list screen by
     * clicking a view on it.
     */
    @Before
    public void launch() throws Exception {
        Host.newProcess();
        main = Host.home();
    }

    /** Job 10: the scan list, a password prompt for a secured network that joins it, the back key and the back image. */
    @Test
    public void wifiList() throws Exception {
        // Home at -50 dBm is stronger than Cafe at -70 dBm, so it becomes row 0 even though it is
        // passed second.
        WiFiListActivity wifi = openList(Host.scanResult("Cafe", "02:00:00:00:00:01", OPEN, -70),
                Host.scanResult("Home", "02:00:00:00:00:02", WPA, -50));
        ListView list = wifi.findViewById(R.id.lv_nearby_wifi);
        assertEquals("Home", ((ScanResult) list.getAdapter().getItem(0)).SSID);

        // Clicking the secured row opens the password dialog. Confirming it with the field empty
        // shows a toast and configures no network.
        list.performItemClick(null, 0, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入密码：", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("您没有输入密码！", ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 0, 0);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(" secret ");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        WifiConfiguration joined = Host.wifiManager().getConfiguredNetworks().get(0);
        assertEquals(List.of("\"Home\"", "\"secret\""), List.of(joined.SSID, joined.preSharedKey));
        // The network enabled last must be the one just added, so the prompt both configures and
        // joins it.
        assertEquals(joined.networkId, (int) shadowOf(Host.wifiManager()).getLastEnabledNetwork().first);

        // A full press and release of the back key leaves the screen open; only the back image
        // finishes it.
        wifi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wifi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(wifi.isFinishing());
        wifi.findViewById(R.id.ll_wifi_back).performClick();
        assertTrue(wifi.isFinishing());
    }

    @Test
    public void onePerSsidStrongestFirstWithLevelIconsLocksLabelsAndHiddenName() throws Exception {
        // Five results collapse to four rows because the two "Open" entries share an SSID. The
        // rows come out in the order -60, -61, then Open, then -71, so the Open entry kept is the
        // first-seen one at -70 and not the one at -40. The icons follow the level: -60 gets
        // wifi_1, -61 and -70 get wifi_2, and -71 gets wifi_3.
        WiFiListActivity wifi = openList(Host.scanResult("Open", "02:00:00:00:00:01", OPEN, -70),
                Host.scanResult("Lock61", "02:00:00:00:00:02", WPA, -61),
                Host.scanResult("Open", "02:00:00:00:00:03", OPEN, -40),
                Host.scanResult("", "02:00:00:00:00:04", "[WEP][ESS]", -71),
                Host.scanResult("Lock60", "02:00:00:00:00:05", "[WPA-PSK-TKIP][ESS]", -60));
        ListView list = wifi.findViewById(R.id.lv_nearby_wifi);
        assertEquals(4, list.getAdapter().getCount());
        assertRow(list, 0, "Lock60", R.drawable.wifi_1, true);
        assertRow(list, 1, "Lock61", R.drawable.wifi_2, true);
        assertRow(list, 2, "Open", R.drawable.wifi_2, false);
        assertRow(list, 3, "无名网络", R.drawable.wifi_3, true);

        // The view built for the open row has its lock hidden. Reusing it as convertView for the
        // secured row 0 must make the lock visible again, so the adapter sets visibility on every
        // bind, not only when it inflates.
        View reused = list.getAdapter().getView(2, null, list);
        View row = list.getAdapter().getView(0, reused, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_wifilist_item_suo).getVisibility());
    }

    /**
     * The list activity is built from the very intent home started, and only then are scan results
     * set and the broadcast sent. The order matters: the screen must be set up to hear the
     * broadcast, and the results must be in place before it arrives.
     */
    private WiFiListActivity openList(ScanResult... results) {
        main.findViewById(R.id.ll_title_wifi).performClick();
        WiFiListActivity wifi = Robolectric.buildActivity(WiFiListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Host.scanResults(results);
        Host.app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Host.idle();
        return wifi;
    }

    /**
     * Builds a new row (no convertView) and checks the name, the level icon, the lock, and the two
     * labels that differ between secured and open networks.
     */
    private static void assertRow(ListView list, int position, String name, int icon, boolean secured) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_wifilist_item_wifiname)).getText().toString());
        ImageView level = row.findViewById(R.id.iv_show_wifilist_item_level);
        assertEquals(icon, shadowOf(level.getDrawable()).getCreatedFromResId());
        View lock = row.findViewById(R.id.iv_wifilist_item_suo);
        // Open networks hide the lock with INVISIBLE, not GONE, so the row's layout keeps its
        // space.
        assertEquals(secured ? View.VISIBLE : View.INVISIBLE, lock.getVisibility());
        if (secured) {
            // The lock image is set as the view's background, which is why the background is
            // checked rather than an image source.
            assertEquals(R.drawable.wifi_suo, shadowOf(lock.getBackground()).getCreatedFromResId());
        }
        assertEquals(secured ? "可试试" : "可上网",
                ((TextView) row.findViewById(R.id.tv_wifilist_item_level_isNet)).getText().toString());
        assertEquals(secured ? "输密码" : "上网吧",
                ((TextView) row.findViewById(R.id.tv_wifilist_state)).getText().toString());
    }
}
