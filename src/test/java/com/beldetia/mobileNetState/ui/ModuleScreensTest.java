/*
 * Covers the network-state module's screens: the splash's hand-over to MainActivity,
 * MainActivity's button opening MainActivity2, and MainActivity2's back control finishing it, with
 * each screen showing the state AdminService relays. The second test pauses MainActivity across a
 * change, then pauses and resumes again with no change, to pin down when onResume replays the
 * state.
 */
package com.beldetia.mobileNetState.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldetia.mobileNetState.R;
import com.beldetia.mobileNetState.bll.service.AdminService;
import com.syranix.YOWiFi_browser.Host;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 15: the network-state module's own screens, and BaseActivity's replay of the state on resume. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void splashOpensMainWhoseButtonOpensMain2ThatCloses() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands over after a delay; idling the main looper for 2 s runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Robolectric.buildService(AdminService.class).create().startCommand(0, 1);
        // Wi-Fi off with mobile data on gives a state that MainActivity writes into tv_main_ once
        // AdminService relays the broadcast.
        Host.wifiManager().setWifiEnabled(false);
        Host.mobileData(true);
        Host.connectivityChanged();
        assertTrue(((TextView) main.findViewById(R.id.tv_main_)).length() > 0);

        main.button1(null);
        MainActivity2 second = Robolectric.buildActivity(MainActivity2.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // MainActivity2 shows the current state as soon as it is created, with no further
        // broadcast.
        assertTrue(((TextView) second.findViewById(R.id.tv_main2_)).length() > 0);

        ArrayList<View> back = new ArrayList<View>();
        // The back control is found by its visible text 返回.
        second.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(second.isFinishing());
        back.get(0).performClick();
        assertTrue(second.isFinishing());
    }

    /** The text is blanked before each resume, so only a replay by onResume can set it again. */
    @Test
    public void pausedScreenGetsAChangedStateOnResumeAndNoReplayOtherwise() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(AdminService.class).create().startCommand(0, 1);
        TextView login = controller.get().findViewById(R.id.tv_main_islogin);

        // The change arrives while the screen is paused, and the text still gets filled; the wait
        // confirms that before the text is blanked.
        controller.pause();
        Host.wifiJoined("YOWiFi");
        Host.connectivityChanged();
        assertTrue(Host.waitFor(10000, () -> login.length() > 0));
        login.setText("");
        // Resuming after a change that arrived while paused replays the latest state.
        controller.resume();
        assertTrue(login.length() > 0);

        // A second pause and resume with no change in between must leave the text empty, so each
        // change is replayed once, not on every resume.
        controller.pause();
        login.setText("");
        controller.resume();
        assertEquals(0, login.length());
    }
}
