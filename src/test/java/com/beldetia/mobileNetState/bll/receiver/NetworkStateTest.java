/*
 * Checks how NetWorkStateManager's single state is decided after each simulated connectivity
 * change. Joining YOWiFi leads to a portal login, a refused channel to login failure, Wi-Fi off or
 * another network to enabled or no network depending on mobile data and the scan, and an open
 * YOWiFi in range to an automatic join. Each test starts in a new process with a portal server,
 * one MainActivity and AdminService running; states are compared with the manager's own constant
 * fields, and results that arrive on other threads are polled with Host.waitFor.
 */
package com.beldetia.mobileNetState.bll.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiConfiguration;
import android.widget.TextView;

import com.beldetia.mobileNetState.R;
import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;
import com.beldetia.mobileNetState.bll.service.AdminService;
import com.beldetia.mobileNetState.ui.MainActivity;
import com.beldetia.mobileNetState.ui.MainActivity2;
import com.beldetia.mobileNetState.util.GlobalParmer;
import com.syranix.YOWiFi_browser.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** Job 3: a connectivity change goes through AdminService to each open screen's receiver, which decides the state. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {
    private PortalServer portal;
    private MainActivity main;
    private NetWorkStateManager manager;

    @Before
    public void setUp() throws Exception {
        portal = Host.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdminService must be running for a connectivity change to reach the screens' receivers;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(AdminService.class).create().startCommand(0, 1);
        manager = NetWorkStateManager.getInstance();
    }

    @Test
    public void joinedYoWiFiLogsInOnEveryOpenScreen() throws Exception {
        // button1 starts MainActivity2; building it from that intent puts a second screen, with
        // its own receiver, on the stack.
        main.button1(null);
        MainActivity2 second = Robolectric.buildActivity(MainActivity2.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView login = main.findViewById(R.id.tv_main_islogin);
        TextView login2 = second.findViewById(R.id.tv_main2_islogin);

        Host.wifiJoined("YOWiFi");
        Host.connectivityChanged();

        // Both texts filled shows every open screen's receiver ran, not only the front one's.
        assertTrue(Host.waitFor(10000, () -> login.length() > 0 && login2.length() > 0));
        assertEquals(manager.yowifiIsLoginSuccess, manager.getNetWorkState());
    }

    @Test
    public void loginFailsWhenThePortalRefusesTheChannel() throws Exception {
        // A base path under which the portal offers no channel, so the channel open is refused.
        GlobalParmer.PATHHEADER = portal.base() + "none/";
        Host.wifiJoined("YOWiFi");
        Host.connectivityChanged();

        assertTrue(Host.waitFor(10000, () -> manager.getNetWorkState() == manager.yowifiIsLoginFail));
        assertTrue(((TextView) main.findViewById(R.id.tv_main_islogin)).length() > 0);
        // A refused login writes the login text but leaves tv_main_ empty.
        assertEquals(0, ((TextView) main.findViewById(R.id.tv_main_)).length());
    }

    @Test
    public void wifiOffOtherNetworkOrEmptyScanDecideEnabledOrNoNetwork() {
        // With Wi-Fi off, mobile data alone decides: off gives netWorkNoEnable, on gives
        // netWorkEnable.
        wifiOff(false);
        assertEquals(manager.netWorkNoEnable, manager.getNetWorkState());
        wifiOff(true);
        assertEquals(manager.netWorkEnable, manager.getNetWorkState());

        wifiOff(false);
        // Joined to a network other than YOWiFi with an empty scan, the state is netWorkEnable
        // although mobile data is off.
        Host.wifiJoined("Home");
        Host.scanResults();
        Host.connectivityChanged();
        assertEquals(manager.netWorkEnable, manager.getNetWorkState());

        wifiOff(false);
        Host.wifiJoined("Home");
        // A password-protected non-YOWiFi network in range changes nothing: still netWorkEnable.
        Host.scanResults(Host.scanResult("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50));
        Host.connectivityChanged();
        assertEquals(manager.netWorkEnable, manager.getNetWorkState());
    }

    @Test
    public void yoWiFiInRangeIsJoinedPreferringSsid1() {
        Host.wifiJoined(null);
        // An open YOWiFi in range while not joined makes the app add and join SSID; the name is
        // read back in quotes because NetWorkDal.enableNetwork stores it that way.
        Host.scanResults(Host.scanResult("YOWiFi", "00:00:00:00:00:02", "[ESS]", -60));
        Host.connectivityChanged();
        assertEquals("\"" + NetWorkStateManager.SSID + "\"", lastJoined());

        // With both in range, the join goes to SSID1 rather than SSID.
        Host.scanResults(Host.scanResult("YOWiFi", "00:00:00:00:00:02", "[ESS]", -60),
                Host.scanResult("W-FoShanYOWiFi", "00:00:00:00:00:03", "[ESS]", -70));
        Host.connectivityChanged();
        assertEquals("\"" + NetWorkStateManager.SSID1 + "\"", lastJoined());

        // The same calls as the Home cases above except that no new scanResults call follows the
        // YOWiFi scans, and here the expected state is netWorkNoEnable.
        wifiOff(false);
        Host.wifiJoined("Home");
        Host.connectivityChanged();
        assertEquals(manager.netWorkNoEnable, manager.getNetWorkState());
    }

    /**
     * Broadcasts the change right after setting Wi-Fi and mobile data, so the state is recomputed
     * before the caller asserts.
     */
    private void wifiOff(boolean mobileData) {
        Host.wifiManager().setWifiEnabled(false);
        Host.mobileData(mobileData);
        Host.connectivityChanged();
    }

    /**
     * Returns the SSID of the network most recently enabled on the shadow WifiManager by matching
     * its id against the configured networks, or null when none matches.
     */
    private static String lastJoined() {
        int id = shadowOf(Host.wifiManager()).getLastEnabledNetwork().first;
        for (WifiConfiguration config : Host.wifiManager().getConfiguredNetworks()) {
            if (config.networkId == id) {
                return config.SSID;
            }
        }
        return null;
    }
}
