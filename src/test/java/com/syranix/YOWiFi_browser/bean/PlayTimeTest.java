/*
 * Tests of use-time tracking. MyHandlerUserPlayTime adds foreground time into the "play_time"
 * SharedPreferences file and sends level events to the statistics service. The tests read those
 * events back from the log tag "StatService". One test drives the handler through a real
 * MainActivity; the other sends the handler's resume and pause messages directly with preset
 * totals. newEvents keeps a cursor in seen, so each call returns only events logged since the
 * previous call.
 */
package com.syranix.YOWiFi_browser.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.syranix.YOWiFi_browser.Host;
import com.syranix.YOWiFi_browser.MainActivity;
import com.syranix.YOWiFi_browser.WiFiListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private SharedPreferences stored;
    /**
     * Index of the first StatService log entry that newEvents has not returned yet.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        stored = Host.app().getSharedPreferences("play_time", Context.MODE_PRIVATE);
    }

    @Test
    public void homeScreenTimeAddsUpAndSendsItsLevelOnce() throws Exception {
        Host.bindWatchService();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // The pause must add at least these 30 ms to the stored total.
        Thread.sleep(30); // the user looks at the home page
        home.pause();
        Host.idle();
        long first = stored.getLong("play_time", 0);
        assertTrue(first >= 30);
        assertTrue(stored.getLong("play_time_day", 0) > 0);
        // The first session sends playTime20s4. The second session below sends nothing, so a level
        // is sent only once.
        assertEquals(List.of("playTime20s4"), newEvents());

        home.resume();
        Host.idle();
        Thread.sleep(30);
        long paused = System.currentTimeMillis();
        home.pause();
        Host.idle();
        long second = stored.getLong("play_time", 0);
        assertTrue(second >= first + 30);
        assertEquals(List.of(), newEvents());

        // Pausing a screen opened from home must not add time already counted. The stored total
        // may grow by no more than the time elapsed since home paused.
        Robolectric.buildActivity(WiFiListActivity.class).setup().pause(); // a screen opened from home
        Host.idle();
        assertTrue(stored.getLong("play_time", 0) - second <= System.currentTimeMillis() - paused);
    }

    @Test
    public void levelsBackfillLowerOnesAndDaysAreCounted() {
        MyHandlerUserPlayTime handler = new MyHandlerUserPlayTime(Host.app());
        // A preset total of 2 h (7,200,000 ms) makes one session send every lower level it passes,
        // 20 s through 1 h, after the playTime1d2 event.
        stored.edit().putLong("play_time", 2 * 60 * 60 * 1000L).commit();
        session(handler);
        assertEquals(List.of("playTime1d2", "playTime20s4", "playTime60s4", "playTime10m4", "playTime1h4"),
                newEvents());
        session(handler);
        assertEquals(List.of(), newEvents());

        // Three days of total use, with the last-day stamp a minute over a day old. The session
        // counts a new day, raising play_time_day_count to 2, and sends the day-based levels.
        stored.edit().putLong("play_time", 3 * DAY).putLong("play_time_day", System.currentTimeMillis() - DAY - 60000)
                .commit();
        session(handler);
        assertEquals(List.of("playTime5d1", "playTime2d1", "playTimeDay21"), newEvents());
        assertEquals(2, stored.getInt("play_time_day_count", 1));

        stored.edit().putLong("play_time", 16 * DAY).commit();
        session(handler);
        // At 16 days the total stays exactly 16 × DAY. The day count stays 2 because the previous
        // session, moments earlier, already stamped the day.
        assertEquals(List.of("playTime16d", "playTime10d1", "playTime15d1"), newEvents());
        assertEquals(16 * DAY, stored.getLong("play_time", 0));
        assertEquals(2, stored.getInt("play_time_day_count", 1));
    }

    /** A screen's resume and pause, as MainActivity sends them. */
    private static void session(MyHandlerUserPlayTime handler) {
        // 100008 is the resume message and 100007 the pause message; resume must come first so the
        // pause has a start to measure from.
        handler.sendEmptyMessage(100008);
        handler.sendEmptyMessage(100007);
        Host.idle();
    }

    /** The use-time events sent to the statistics service since the last call. */
    private List<String> newEvents() {
        List<String> events = new ArrayList<String>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatService");
        // Only entries after the cursor are read, so events returned by earlier calls are skipped.
        for (ShadowLog.LogItem log : logs.subList(seen, logs.size())) {
            if (log.msg.startsWith("event playTime")) {
                // A matching message has the form "event <name> ...", so the second
                // space-separated token is the event name.
                events.add(log.msg.split(" ")[1]);
            }
        }
        seen = logs.size();
        return events;
    }
}
