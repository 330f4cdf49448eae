/*
 * Checks the home page's grid rules on MainActivity under Robolectric. Rows fetched from the
 * portal are padded by repetition, or cut, to twelve cells, and the navigation row holds eight.
 * Every long row ends in a plus-icon cell. GetData.parserData keeps only the items before the
 * first one it cannot read. Each test starts in a fresh process through Host, and the first test
 * starts a second process to check the same rows again after a restart.
 */
package com.syranix.YOWiFi_browser;

import static com.syranix.YOWiFi_browser.HomeJobsTest.home;
import static com.syranix.YOWiFi_browser.HomeJobsTest.stored;
import static com.syranix.YOWiFi_browser.HomeJobsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.util.GetData;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    /**
     * Six app titles, fewer than a row's twelve cells; the first test expects the row to repeat
     * them from the start, giving the six titles twice in order.
     */
    private static final List<String> APPS = List.of("记事本", "计算器", "天气通", "相册管家", "闹钟助手", "手电筒");

    @Before
    public void newProcess() throws Exception {
        // Clearing the singletons before binding means no state from the previous test reaches the
        // activities built below.
        Host.newProcess();
        Host.bindWatchService();
    }

    @Test
    public void rowsArePaddedOrCutTo12AndNavigationTo8() throws Exception {
        // setup() drives the activity through create, start and resume, so the first refresh has
        // already been scheduled when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = Host.pointAt(controller.get());
        String outer = main.path_outer;
        // Both address fields are set to loopback port 1 so the first refresh does not reach the
        // portal; the real outer address is saved in outer and restored later.
        main.path_inner = main.path_outer = "http://127.0.0.1:1/";
        Host.wifiJoined("HomeNet");
        Host.startRequestedServices();
        Host.connectivityChanged();
        // the lists come in a later refresh, once Wanpu, which has no ads, has given up
        assertTrue(Host.waitFor(60000, () -> main.wanpuJingPin));
        // The activity is cycled through onPause and onResume before the real outer address
        // returns, so the refresh that follows is the one that must reach the portal.
        controller.pause().resume();
        main.path_outer = outer;
        Host.connectivityChanged();
        // The huasuan2 list being stored with that title marks the refresh as finished; up to 10 s
        // are allowed for the background fetch.
        assertTrue(Host.waitFor(10000, () -> stored("huasuan2").contains("手机评测")));
        // Expected row: APPS followed by APPS again, twelve titles in all.
        List<String> padded = new ArrayList<String>(APPS);
        padded.addAll(APPS);
        assertEquals(padded, titles(main, R.id.gv_shou_fa_show));
        // The backing list and the grid both hold exactly twelve items, so the cut happens in the
        // data, not only in the view.
        assertEquals(12, main.youxis.size());
        assertEquals(12, titles(main, R.id.gv_you_xi_show).size());

        // Second process: singletons are cleared again, and home() builds a new MainActivity
        // against the portal.
        Host.newProcess();
        Host.bindWatchService();
        MainActivity next = home();
        assertEquals(List.of("新闻频道", "体育频道", "财经频道", "科技频道", "娱乐频道", "汽车频道", "旅游频道", "美食频道"),
                titles(next, R.id.gv_home_arrange));
        assertEquals(padded, titles(next, R.id.gv_shou_fa_show));
        List<String> games = titles(next, R.id.gv_you_xi_show);
        assertEquals(12, games.size());
        // Index 11 holds the title numbered 12, so the first twelve items are kept in their order.
        assertEquals("休闲游戏12", games.get(11));
    }

    @Test
    public void longRowsShowMoreInTheirLastCell() {
        MainActivity main = home();
        // Each row names a grid, then the title TextView and icon ImageView inside one of its
        // cells; the first cell must show its bean's own title, and the last must show "更多" with
        // the jiahao drawable.
        int[][] rows = {
                {R.id.gv_shi_pin_show, R.id.tv_xiao_shuo_title, R.id.iv_xiao_shuo_icon},
                {R.id.gv_xiaoshuo_show, R.id.tv_xiao_shuo_title, R.id.iv_xiao_shuo_icon},
                {R.id.gv_shou_fa_show, R.id.tv_you_xi_title, R.id.iv_you_xi_icon},
                {R.id.gv_you_xi_show, R.id.tv_you_xi_title, R.id.iv_you_xi_icon},
                {R.id.gv_hua_suan_show_1, R.id.tv_hua_suan_title, R.id.iv_hua_suan_icon},
                {R.id.gv_hua_suan_show_2, R.id.tv_hua_suan_title, R.id.iv_hua_suan_icon}};
        for (int[] row : rows) {
            GridView grid = main.findViewById(row[0]);
            ListAdapter adapter = grid.getAdapter();
            // Passing null as convertView makes the adapter inflate a new cell instead of reusing
            // one.
            View first = adapter.getView(0, null, grid);
            assertEquals(((YouBean) adapter.getItem(0)).getTitle(), ((TextView) first.findViewById(row[1])).getText());
            View last = adapter.getView(adapter.getCount() - 1, null, grid);
            assertEquals("更多", ((TextView) last.findViewById(row[1])).getText());
            ImageView icon = last.findViewById(row[2]);
            // The drawable's shadow records the resource id it was created from, which is how the
            // icon is identified.
            assertEquals(R.drawable.jiahao, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Builds one JSON item with all the fields the parser reads; appType is spliced in as given,
     * so a caller can pass a quoted string such as "\"4\"" or a bare number such as 7.
     */
    private static String item(String title, String appType) {
        return "{\"adUrl\":\"\",\"appId\":\"a\",\"appUrl\":\"\",\"appPicUrl\":\"p\",\"title\":\"" + title
                + "\",\"description\":\"\",\"size\":\"1K\",\"version\":\"1\",\"downloadUrl\":\"d\",\"appType\":"
                + appType + ",\"appName\":\"n\"}";
    }

    @Test
    public void parserDataStopsAtTheFirstMalformedItem() {
        // Non-JSON text, null, and a single object that is not an array each give an empty list
        // instead of an exception.
        assertEquals(0, GetData.parserData("<html>").size());
        assertEquals(0, GetData.parserData(null).size());
        assertEquals(0, GetData.parserData("{\"title\":\"a\"}").size());

        // Trace: "4" is a quoted string that still parses to the int 4; "x" is not a number, so
        // parsing stops there, and c is dropped even though it is well formed. That leaves one
        // bean.
        List<YouBean> beans = GetData.parserData("[" + item("a", "\"4\"") + "," + item("b", "\"x\"") + ","
                + item("c", "7") + "]");
        assertEquals(1, beans.size());
        assertEquals("a", beans.get(0).getTitle());
        assertEquals(4, beans.get(0).getAppType());
        // The parser sets no bitmap; getBm stays null until something else fills it.
        assertNull(beans.get(0).getBm());

        // An item missing its fields, or a bare number in place of an object, also stops the parse
        // after the first good item.
        assertEquals(1, GetData.parserData("[" + item("a", "2") + ",{\"title\":\"b\"}," + item("c", "2") + "]").size());
        assertEquals(1, GetData.parserData("[" + item("a", "2") + ",3]").size());
    }
}
