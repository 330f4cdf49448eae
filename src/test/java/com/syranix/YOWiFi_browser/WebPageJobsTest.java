/*
 * Drives the web page, the bookmark list and the ad screens reached from the home banner. Each
 * test gets a fresh process and home page. WebViewActivity is built from the intent a banner click
 * queues, and HistoryRecordActivity from the one the bookmark button queues. Network state is
 * changed through Host and announced with a connectivity broadcast. Robolectric's WebView loads
 * nothing, so page flow is driven by calling the shadow's WebViewClient directly and reading back
 * the last loaded URL and the reload count.
 */
package com.syranix.YOWiFi_browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.syranix.YOWiFi_browser.bean.HistoricalRecordsBean;
import com.syranix.YOWiFi_browser.manager.HistoricalRecordManager;
import com.syranix.yowifi_android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    /**
     * The address the banner passes in the "URL" extra; every page opened here starts on it.
     */
    private static final String PARTNER = "http://m.adpartner.example";
    /**
     * A link followed from the start page to give the page one step of back history.
     */
    private static final String LINK = "http://127.0.0.1/link";
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        Host.newProcess();
        main = Host.home();
    }

    /** Job 8: offline frame, the page once the network is up and after a pause, refresh, a second page's back walk. */
    @Test
    public void webPage() throws Exception {
        // With Wi-Fi and mobile data both down, the page opens on its loading frame.
        network(false);
        ActivityController<WebViewActivity> first = openPage();
        WebViewActivity web = first.get();
        ProgressBar progress = web.findViewById(R.id.progressBar1);
        assertEquals(10, progress.getProgress()); // each step drawn, the screen not held
        // Main-looper time is advanced by hand: 500 ms takes the bar from 10 to 20, and another
        // 1000 ms brings it to 100, while the offline frame stays shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(20, progress.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(100, progress.getProgress());
        assertEquals(View.VISIBLE, web.findViewById(R.id.fl_webview_ing).getVisibility());

        network(true);
        WebView view = web.findViewById(R.id.wb_webview_show);
        // Once the network is up, the page has loaded the partner address.
        assertEquals(PARTNER, shadowOf(view).getLastLoadedUrl());
        // After the pause and resume, the loading frame is hidden and the WebView is shown.
        first.pause().resume();
        assertEquals(View.GONE, web.findViewById(R.id.fl_webview_ing).getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
        web.findViewById(R.id.ll_main_push).performClick();
        // The refresh button reloads the page exactly once.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // The first page is fully destroyed before a second one opens.
        first.pause().stop().destroy();

        web = openPage().get();
        view = web.findViewById(R.id.wb_webview_show);
        // Called directly, as WebView would call it for a tapped link; the activity then loads the
        // link itself.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LINK);
        assertEquals(LINK, shadowOf(view).getLastLoadedUrl());

        // The first back returns to the partner page and keeps the activity open; the second has
        // no history left and finishes it.
        web.findViewById(R.id.ll_main_back).performClick();
        assertEquals(PARTNER, shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.ll_main_back).performClick();
        assertTrue(web.isFinishing());
    }

    /** Job 9: the bookmark button, adding the page once, the list and closing. */
    @Test
    public void bookmarks() throws Exception {
        HistoryRecordActivity marks = openBookmarks();
        // A second add of the same page only shows a toast, so the list still holds one entry.
        marks.findViewById(R.id.rl_historical_addBookMark).performClick();
        marks.findViewById(R.id.rl_historical_addBookMark).performClick();
        assertEquals("您已添加此为记录了", ShadowToast.getTextOfLatestToast());
        // The list always shows five rows, with empty URLs filling the unused ones.
        assertEquals(List.of(PARTNER, "", "", "", ""), urls(marks));
        // Deleting position 2, an empty row, leaves the list unchanged.
        delete(marks, 2);
        assertEquals(List.of(PARTNER, "", "", "", ""), urls(marks));

        marks.findViewById(R.id.iv_historical_bookmark).performClick();
        assertTrue(marks.isFinishing());
    }

    /** Job 14: the banner opens the partner page, or AdActivity when isFan is 0. */
    @Test
    public void adScreens() throws Exception {
        main.findViewById(R.id.fl_main_guang).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PARTNER, page.getStringExtra("URL"));

        // With isFan at 0, the banner opens AdActivity instead of the partner page.
        main.isFan = 0;
        main.findViewById(R.id.fl_main_guang).performClick();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The back key is ignored on the ad screen; only tapping iv_ad closes it.
        backKey(ad);
        assertFalse(ad.isFinishing());
        ad.findViewById(R.id.iv_ad).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void pageDragHomeBackKeyAndBackBeforeAnyLink() throws Exception {
        network(true);
        WebViewActivity web = openPage().get();
        View bar = web.findViewById(R.id.rl_main_label);
        // Dragging up by 10 px hides the title bar, and dragging down by 10 px shows it again.
        drag(web.findViewById(R.id.wb_webview_show), 100, 90);
        assertEquals(View.GONE, bar.getVisibility());
        drag(web.findViewById(R.id.wb_webview_show), 100, 110);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // With no link followed, the back key finishes the page.
        backKey(web);
        assertTrue(web.isFinishing());

        web = openPage().get();
        web.findViewById(R.id.ll_main_collect).performClick();
        assertTrue(web.isFinishing());

        web = openPage().get();
        web.findViewById(R.id.ll_main_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bookmarkListShowsFiveNewestUntilMoreThenDeletesAndClears() throws Exception {
        // Six records with ids 1 to 6 are saved before the list opens.
        HistoricalRecordManager store = new HistoricalRecordManager(Host.app());
        for (int id = 1; id <= 6; id++) {
            HistoricalRecordsBean bean = new HistoricalRecordsBean();
            bean.setId(id);
            bean.setTitle("t" + id);
            bean.setUrl("http://127.0.0.1/" + id);
            store.savaHistoricalRecord(bean);
        }
        HistoryRecordActivity marks = openBookmarks();
        // Newest first, and only five until "more" is pressed.
        assertEquals(List.of(6, 5, 4, 3, 2), ids(marks));

        // "More" shows the sixth record and hides itself.
        marks.findViewById(R.id.tv_historical_more).performClick();
        assertEquals(View.GONE, marks.findViewById(R.id.tv_historical_more).getVisibility());
        assertEquals(List.of(6, 5, 4, 3, 2, 1), ids(marks));

        // Position 1 holds id 5, so that record is removed.
        delete(marks, 1);
        assertEquals(List.of(6, 4, 3, 2, 1), ids(marks));

        ArrayList<View> clear = new ArrayList<>();
        // The clear button is found by its text, "清空记录", rather than by a view id.
        marks.getWindow().getDecorView().findViewsWithText(clear, "清空记录", View.FIND_VIEWS_WITH_TEXT);
        clear.get(0).performClick();
        // After clearing, five empty rows remain.
        assertEquals(List.of("", "", "", "", ""), urls(marks));
    }

    private void network(boolean up) {
        // Going up joins Wi-Fi and leaves mobile data as it was; going down turns off both Wi-Fi
        // and mobile data.
        if (up) {
            Host.wifiJoined("HomeNet");
        } else {
            Host.wifiManager().setWifiEnabled(false);
            Host.mobileData(false);
        }
        Host.connectivityChanged();
    }

    private ActivityController<WebViewActivity> openPage() {
        main.findViewById(R.id.fl_main_guang).performClick();
        // Clicks the banner and builds the page from the intent that click queued.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Bookmarks opened on the start page after following a link and walking back to it. */
    private HistoryRecordActivity openBookmarks() {
        network(true);
        WebViewActivity web = openPage().get();
        WebView view = web.findViewById(R.id.wb_webview_show);
        // A link is followed and then walked back, so the page holds the partner address as the
        // current one.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LINK);
        web.findViewById(R.id.ll_main_back).performClick();
        // Robolectric's WebView never reports a finished page, so the report is made by hand; it
        // gives the bookmark button the partner address.
        shadowOf(view).getWebViewClient().onPageFinished(view, PARTNER); // as the WebView reports it
        web.findViewById(R.id.ll_main_bookmark).performClick();
        return Robolectric.buildActivity(HistoryRecordActivity.class, shadowOf(web).getNextStartedActivity())
                .setup().get();
    }

    /** Long-press on a row, then delete. */
    private static void delete(HistoryRecordActivity marks, int position) {
        ListView list = marks.findViewById(R.id.lv_history_record);
        // Idling first lets the list lay out its rows, so getChildAt finds a view at that
        // position.
        Host.idle();
        list.showContextMenuForChild(list.getChildAt(position));
        // Item 1 of the long-press menu is the delete entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    private static List<HistoricalRecordsBean> rows(HistoryRecordActivity marks) {
        ListView list = marks.findViewById(R.id.lv_history_record);
        List<HistoricalRecordsBean> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((HistoricalRecordsBean) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static List<String> urls(HistoryRecordActivity marks) {
        List<String> urls = new ArrayList<>();
        for (HistoricalRecordsBean row : rows(marks)) {
            urls.add(row.getUrl());
        }
        return urls;
    }

    private static List<Integer> ids(HistoryRecordActivity marks) {
        List<Integer> ids = new ArrayList<>();
        for (HistoricalRecordsBean row : rows(marks)) {
            ids.add(row.getId());
        }
        return ids;
    }

    private static void backKey(Activity activity) {
        // Sends both down and up, since back handling may act on either event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Only down and move are sent, with x fixed at 10 and meta state 0; no up event follows.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
    }
}
