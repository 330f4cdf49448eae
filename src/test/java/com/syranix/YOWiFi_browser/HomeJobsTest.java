/*
 * Runs the browser's home-page jobs in a fresh process per test: the timed splash hand-over,
 * bundled section lists on first run, the refresh from the portal after logging in on YOWiFi, item
 * clicks that open pages or queue downloads and send reports, the paged list screen behind a row's
 * last item, and keyword search. Network work runs on background threads, so results are awaited
 * with Host.waitFor and posted UI work is run with Host.idle. The static helpers build the home
 * screen, bring the network up, read stored section JSON and grid titles, and click grid items.
 */
package com.syranix.YOWiFi_browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;
import com.beldetia.mobileNetState.util.GlobalParmer;
import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.manager.TaskManager;
import com.syranix.yowifi_android.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Every test starts from a new process and portal, so stored lists, tasks and logs begin empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private PortalServer portal;

    @Before
    public void newProcess() throws Exception {
        portal = Host.newProcess();
        Host.bindWatchService();
    }

    /** The launcher's splash, then the home page it opens, pointed at the stand-in. */
    static MainActivity home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands over after 2 s, so idling that long leaves the MainActivity intent
        // waiting.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Host.pointAt(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    /** Wi-Fi joined to another network, nothing in range, no mobile data: the app finds the network enabled. */
    static void online() throws Exception {
        Host.wifiJoined("HomeNet");
        Host.mobileData(false);
        // Starting the services the app asked for lets the following connectivity change reach
        // them.
        Host.startRequestedServices();
        Host.connectivityChanged();
    }

    static String stored(String type) {
        // Section JSON is saved per type under data_result_ plus the type in sp_home_data; an
        // absent entry reads as an empty string.
        return Host.app().getSharedPreferences("sp_home_data", Context.MODE_PRIVATE)
                .getString("data_result_" + type, "");
    }

    static List<String> titles(MainActivity main, int gridId) {
        // Titles are collected in adapter order, so list comparisons also check ordering.
        ListAdapter adapter = ((GridView) main.findViewById(gridId)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((YouBean) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    static void click(MainActivity main, int gridId, int position) {
        GridView grid = main.findViewById(gridId);
        // A real item view is passed to the click; idle then runs the UI work the click posted.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Host.idle();
    }

    private static boolean logged(String event) {
        // Lines start with event, the name and a space; the trailing space keeps a name from
        // matching a longer one that starts the same way.
        return ShadowLog.getLogsForTag("StatService").stream().anyMatch(l -> l.msg.startsWith("event " + event + " "));
    }

    @Test
    public void launchShowsSplashThenHomeAfter2s() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // created is taken right after create, so idling to created + 1999 ms stays 1 ms short of
        // the 2 s hand-over: no intent yet, then one more ms starts MainActivity.
        long created = SystemClock.uptimeMillis();
        // The splash view's animation lasts 1800 ms, ending before the 2000 ms hand-over.
        assertEquals(1800, controller.get().findViewById(R.id.rl_splash_main).getAnimation().getDuration());
        SplashActivity splash = controller.start().postCreate(null).resume().visible().get();
        // Opening the splash logs an OpenApp event.
        assertTrue(logged("OpenApp"));

        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunShowsBundledLists() {
        MainActivity main = home();
        // Before any network use, each section's stored text already starts with [, so bundled
        // arrays were saved on first run.
        for (String type : new String[] {"daohang", "shipin", "xiaoshuo", "shoufa", "youxi", "huasuan", "huasuan2"}) {
            assertTrue(type, stored(type).startsWith("["));
        }
        // Bundled icons are copied to browser/icon on external storage.
        File icons = new File(Environment.getExternalStorageDirectory(), "browser/icon");
        for (String icon : new String[] {"d_baidu509.png", "xiaoshidai2591.png", "jiaoniangyijing.png"}) {
            assertTrue(icon, new File(icons, icon).length() > 0);
        }
        assertEquals(List.of("百度", "凤凰网", "京东", "淘宝", "腾讯", "土豆", "网易", "新浪"), titles(main, R.id.gv_home_arrange));
        assertEquals(List.of("优酷视频", "爱奇艺", "腾讯视频", "搜狐视频"), titles(main, R.id.gv_shi_pin_show));
        assertEquals(List.of("起点中文", "纵横中文", "潇湘书院"), titles(main, R.id.gv_xiaoshuo_show));
        assertEquals(List.of("中国移动", "中国联通", "中国电信"), titles(main, R.id.gv_hua_suan_show_1));
        assertEquals(List.of("中关村在线", "太平洋电脑", "泡泡网"), titles(main, R.id.gv_hua_suan_show_2));
        // The app and game rows each hold 12 items.
        assertEquals(12, titles(main, R.id.gv_shou_fa_show).size());
        assertEquals(12, titles(main, R.id.gv_you_xi_show).size());
    }

    @Test
    public void loginRefreshesHomeFromInnerAddress() throws Exception {
        MainActivity main = home();
        // Port 1 has no listener, so the refreshed data must come from the inner address used
        // after login.
        main.path_outer = "http://127.0.0.1:1/";
        Host.wifiJoined("YOWiFi");
        Host.startRequestedServices();
        Host.connectivityChanged();

        // Three signs of the refresh: stored huasuan2 holds 手机评测, the banner background is a
        // bitmap, and GlobalParmer.ServiceName is local-portal.
        assertTrue(Host.waitFor(15000, () -> stored("huasuan2").contains("手机评测")
                && main.fl_main_guang.getBackground() instanceof BitmapDrawable
                && "local-portal".equals(GlobalParmer.ServiceName)));
        assertEquals(NetWorkStateManager.getInstance().yowifiIsLoginSuccess, NetWorkStateManager.getInstance().getNetWorkState());
        assertEquals(List.of("远方来信", "古城秘闻", "月下行舟", "剑影江湖", "时光书店"), titles(main, R.id.gv_xiaoshuo_show));
        // Five novels laid out in five columns.
        assertEquals(5, ((GridView) main.findViewById(R.id.gv_xiaoshuo_show)).getNumColumns());
        assertEquals(List.of("流量特惠", "话费充值", "优惠套餐", "积分兑换"), titles(main, R.id.gv_hua_suan_show_1));
        assertEquals(List.of("城市故事", "海边假日", "星空之下", "青春纪事", "山间小路"), titles(main, R.id.gv_shi_pin_show));
        assertTrue(stored("youxi").contains("休闲游戏12"));
        // the apps row is redrawn once Wanpu, which has no ads, gives up after its retries
        assertTrue(Host.waitFor(20000, () -> titles(main, R.id.gv_shou_fa_show).size() == 12));
        assertEquals("记事本", titles(main, R.id.gv_shou_fa_show).get(0));
        assertEquals(List.of("新闻频道", "体育频道", "财经频道", "科技频道", "娱乐频道", "汽车频道", "旅游频道", "美食频道"),
                titles(main, R.id.gv_home_arrange));
        List<String> games = titles(main, R.id.gv_you_xi_show);
        // Game 1 first and game 12 last shows the row kept the server's order.
        assertEquals(List.of("休闲游戏1", "休闲游戏12"), List.of(games.get(0), games.get(11)));
    }

    @Test
    public void clickingItemsOpensPagesOrDownloadsAndLogs() throws Exception {
        MainActivity main = home();
        // Counting the portal's logs first lets only this test's three reports be compared.
        int before = portal.logs().size();

        click(main, R.id.gv_home_arrange, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The clicked item travels as the Serializable extra youBean.
        assertEquals("百度", ((YouBean) web.getSerializableExtra("youBean")).getTitle());

        click(main, R.id.gv_shi_pin_show, 1);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(ShiPinWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("爱奇艺", ((YouBean) video.getSerializableExtra("youBean")).getTitle());

        click(main, R.id.gv_shou_fa_show, 0);
        // An app item starts no screen; it queues one download instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, TaskManager.getInstance().getTasks().size());

        assertTrue(Host.waitFor(5000, () -> portal.logs().size() == before + 3));
        List<String> codes = new ArrayList<String>();
        portal.logs().subList(before, before + 3).forEach(l -> codes.add(l[0]));
        // The reports may arrive in any order, so their codes are sorted before comparing with 5,
        // 7 and 86.
        codes.sort(null);
        assertEquals(List.of("5", "7", "86"), codes);
        // The first report's JSON body carries version v1.0.1.
        assertTrue(portal.logs().get(before)[1].contains("\"version\":\"v1.0.1\""));
        assertTrue(logged("onClickNav") && logged("onClickVideo") && logged("onClickApp"));
    }

    @Test
    public void moreOpensGridListThatPagesFromServer() throws Exception {
        MainActivity main = home();
        // Before going online, the last game slot already opens GridListActivity.
        click(main, R.id.gv_you_xi_show, 11);
        assertEquals(GridListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Waiting for the refreshed lists makes the next open carry portal data.
        online();
        assertTrue(Host.waitFor(10000, () -> stored("huasuan2").contains("手机评测")));

        click(main, R.id.gv_you_xi_show, 11);
        // The appType 4 list starts with 12 items; the fetch on reaching the bottom brings it to
        // 15, and the next, empty page shows 亲，没有数据了.
        GridView games = gridList(shadowOf(main).getNextStartedActivity(), portal.base(), 4, 12);
        assertEquals(4, games.getNumColumns());
        assertTrue(Host.waitFor(5000, () -> games.getAdapter().getCount() == 15));
        assertEquals("休闲游戏24", ((YouBean) games.getAdapter().getItem(14)).getTitle());
        assertTrue(Host.waitFor(5000, () -> "亲，没有数据了".equals(ShadowToast.getTextOfLatestToast())));
        // Clicking a game queues its download under the game's title.
        games.performItemClick(null, 0, 0);
        assertEquals("休闲游戏1", TaskManager.getInstance().getTasks().get(0).getTaskName());

        GridListActivity list = (GridListActivity) games.getContext();
        // The back key is consumed without finishing the list; only the back bar finishes it.
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(list.isFinishing());
        list.findViewById(R.id.ll_gridlist_back).performClick();
        assertTrue(list.isFinishing());

        click(main, R.id.gv_shi_pin_show, 4);
        // The video list uses appType 7, starts with 5 items and lays out 3 columns.
        GridView videos = gridList(shadowOf(main).getNextStartedActivity(), portal.base(), 7, 5);
        assertEquals(3, videos.getNumColumns());
        // A video in the list opens ShiPinWebViewActivity like the home row does.
        videos.performItemClick(null, 1, 1);
        Intent video = shadowOf((GridListActivity) videos.getContext()).getNextStartedActivity();
        assertEquals(ShiPinWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("海边假日", ((YouBean) video.getSerializableExtra("youBean")).getTitle());

        // a page that can't be had ends its load; laid out again at the bottom, the list asks once more
        click(main, R.id.gv_you_xi_show, 11);
        // Port 1 refuses, so the first page fetch fails and the footer is hidden again.
        GridView retry = gridList(shadowOf(main).getNextStartedActivity(), "http://127.0.0.1:1/", 4, 12);
        GridListActivity retryList = (GridListActivity) retry.getContext();
        View footer = retryList.findViewById(R.id.ll_grid_footer);
        assertTrue(Host.waitFor(5000, () -> footer.getVisibility() != View.VISIBLE));
        // With url now at the portal, a new layout reaches the bottom again and the fetch adds 3
        // items.
        retryList.url = portal.base() + "youwifi-wap/filemanager/findYoWifiAppList?appType=4";
        retry.requestLayout();
        assertTrue(Host.waitFor(5000, () -> retry.getAdapter().getCount() == 15));
    }

    /** Opens the list screen; its address is set before the grid's first layout, which scrolls it to the bottom. */
    private GridView gridList(Intent intent, String base, int type, int size) {
        assertEquals(GridListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GridListActivity> list =
                Robolectric.buildActivity(GridListActivity.class, intent).create().start().postCreate(null).resume();
        GridView grid = list.get().findViewById(R.id.gv_list_show);
        // Before any fetch, the grid holds only the items passed in the intent.
        assertEquals(size, grid.getAdapter().getCount());
        list.get().url = base + "youwifi-wap/filemanager/findYoWifiAppList?appType=" + type;
        list.visible();
        return grid;
    }

    @Test
    public void searchOpensEncodedSearchPage() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.ll_main_seach).performClick();
        // An empty keyword shows a toast and starts nothing.
        assertEquals("搜索关键字为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.et_main_keyword)).setText(" 无线 wifi ");
        // Outer spaces are trimmed, the inner space becomes +, and the Chinese is UTF-8
        // percent-encoded: 无线 becomes %E6%97%A0%E7%BA%BF.
        main.findViewById(R.id.ll_main_seach).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.wb_webview_show);
        // The page loads only once the network is up, so the test brings it online after the
        // screen opens.
        online();
        assertTrue(Host.waitFor(5000, () -> shadowOf(page).getLastLoadedUrl() != null));
        assertEquals("http://m.sm.cn/s?q=%E6%97%A0%E7%BA%BF+wifi", shadowOf(page).getLastLoadedUrl());
    }
}
