/*
 * Starts the app as a user would and prints and screenshots what the home screen shows. The splash
 * runs first, its timer is advanced 2 s, and MainActivity is then built from the intent the splash
 * started. The grid contents are printed and saved once from the bundled lists, then again after
 * joining the YOWiFi network and waiting for the portal login to succeed. Host supplies the local
 * server, services, network events and screenshots.
 */
package com.syranix.YOWiFi_browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;
import com.syranix.YOWiFi_browser.bean.YouBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a user does, with Robolectric as its host: the host's part and no more.
 * Run: mvn -B test -Dtest=StartApp (screenshots in target/screens/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints the local server's base URL before anything starts.
        System.out.println("server stand-in at " + Host.newProcess().base());
        Host.bindWatchService();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.screenshot(splash, "1-splash");
        // Moves the main looper 2 s ahead so the splash's delayed start of the next screen fires.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();

        MainActivity main = Host.pointAt(Robolectric.buildActivity(MainActivity.class, next).setup().get());
        Host.startRequestedServices();
        Host.idle();
        print("home from the bundled lists", main);
        Host.screenshot(main, "2-home-bundled");

        // Joining the YOWiFi network and broadcasting the connectivity change sets off the portal
        // login. The test then waits up to 20 s for the state to equal the login-success value.
        Host.wifiJoined("YOWiFi");
        Host.connectivityChanged();
        int success = NetWorkStateManager.getInstance().yowifiIsLoginSuccess;
        Host.waitFor(20000, () -> NetWorkStateManager.getInstance().getNetWorkState() == success);
        // The condition never holds, so this always waits the full 12 s.
        Host.waitFor(12000, () -> false); // lets the refreshed lists arrive and Wanpu, with no ads, end its 11 s of retries
        System.out.println("network state: " + NetWorkStateManager.getInstance().getNetWorkState());
        print("home after the portal login", main);
        Host.screenshot(main, "3-home-refreshed");
    }

    private static void print(String title, MainActivity main) {
        System.out.println("== " + title);
        // gv_home_arrange comes first; the print loop treats it apart from the others.
        int[] ids = {com.syranix.yowifi_android.R.id.gv_home_arrange, com.syranix.yowifi_android.R.id.gv_shi_pin_show,
                com.syranix.yowifi_android.R.id.gv_xiaoshuo_show, com.syranix.yowifi_android.R.id.gv_shou_fa_show,
                com.syranix.yowifi_android.R.id.gv_you_xi_show, com.syranix.yowifi_android.R.id.gv_hua_suan_show_1,
                com.syranix.yowifi_android.R.id.gv_hua_suan_show_2};
        for (int id : ids) {
            GridView grid = main.findViewById(id);
            ListAdapter adapter = grid.getAdapter();
            StringBuilder line = new StringBuilder(main.getResources().getResourceEntryName(id)).append(":");
            // A grid with no adapter prints only its name. The last cell of every grid but
            // gv_home_arrange prints as 更多 rather than being read as a YouBean title.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                line.append(' ').append(i == adapter.getCount() - 1 && id != ids[0] ? "更多"
                        : ((YouBean) adapter.getItem(i)).getTitle());
            }
            System.out.println(line);
        }
    }
}
