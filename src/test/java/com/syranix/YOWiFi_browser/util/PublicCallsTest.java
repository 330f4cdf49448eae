/*
 * Tests of public calls outside the app's own flows. They cover the game feed's size filter, the
 * game grid and HuaSuan list adapters, the YouMi icon loader, the Wi-Fi notification, and the
 * offer-wall SDK's replies when no ads exist. Host.newProcess starts the local PortalServer whose
 * base() builds the icon URLs. newLog walks the offer wall's log tag with the seen cursor and
 * requires exactly one new message per call.
 */
package com.syranix.YOWiFi_browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.Host;
import com.syranix.YOWiFi_browser.MainActivity;
import com.syranix.YOWiFi_browser.adapter.HuaSuanListAdapter;
import com.syranix.YOWiFi_browser.adapter.YouXiAdapter;
import com.syranix.YOWiFi_browser.bean.GameBean;
import com.syranix.YOWiFi_browser.bean.YouHuaSuanBean;
import com.syranix.YOWiFi_browser.bean.YouYouXiBean;
import com.syranix.yowifi_android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.youmi.android.offers.diyoffer.AppDetailDataInterface;
import net.youmi.android.offers.diyoffer.AppDetailObject;
import net.youmi.android.offers.diyoffer.AppSummaryDataInterface;
import net.youmi.android.offers.diyoffer.AppSummaryObject;
import net.youmi.android.offers.diyoffer.AppSummaryObjectList;
import net.youmi.android.offers.diyoffer.DiyOfferWallManager;
import net.youmi.android.offers.diyoffer.SignInInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import portal.PortalServer;

/** Public calls that nothing in the app uses. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Local server returned by Host.newProcess; icon URLs are built on its base().
     */
    private PortalServer portal;
    /**
     * Index of the next unread YoumiDiyOfferWall log entry.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        portal = Host.newProcess();
    }

    @Test
    public void gameListKeepsGamesUnder40Mb() {
        // 10<<20 is 10,485,760 bytes and 40<<20 is 41,943,040 bytes. Game b at exactly 40 MiB is
        // dropped while c, one byte under, is kept, so the limit is strictly less than 40 MiB.
        String json = "{\"items\":[" + game("a", 10 << 20) + "," + game("b", 40 << 20) + ","
                + game("c", (40 << 20) - 1) + "]}";
        List<String> names = new ArrayList<String>();
        for (GameBean game : GetData.parserDataGame(json)) {
            names.add(game.getName());
        }
        assertEquals(List.of("a", "c"), names);
    }

    @Test
    public void gameGridHasTwelveCellsTheTwelfthFixed() {
        GridView grid = new GridView(Host.app());
        // Five games still give 12 cells, and cell 5 shows the first game's title.
        YouXiAdapter adapter = new YouXiAdapter(Host.app(), games(5), grid);
        assertEquals(12, adapter.getCount());
        assertEquals("game0", title(adapter.getView(5, null, grid)));
        View fixed = adapter.getView(11, null, grid);
        // Cell 11 is the fixed one: it hides the icon and shows a title that is not a game's.
        assertEquals(View.INVISIBLE, fixed.findViewById(R.id.iv_you_xi_icon).getVisibility());
        assertFalse(title(fixed).startsWith("game"));
        // Reusing the fixed cell's view for a game cell must show the icon again.
        assertEquals(View.VISIBLE, adapter.getView(5, fixed, grid).findViewById(R.id.iv_you_xi_icon).getVisibility());
        // Thirteen games are also capped at 12 cells.
        assertEquals(12, new YouXiAdapter(Host.app(), games(13), grid).getCount());
    }

    @Test
    public void huaSuanListShowsItsItemsWithoutAGrid() {
        YouHuaSuanBean item = new YouHuaSuanBean();
        item.setTitle("流量特惠");
        item.setAppPicUrl(portal.base() + "youwifi-wap/icon?name=hs.png");
        // Unlike YouXiAdapter, this adapter is built with no grid view.
        HuaSuanListAdapter adapter = new HuaSuanListAdapter(Host.app(), new ArrayList<YouHuaSuanBean>(List.of(item)));
        View row = adapter.getView(0, null, new ListView(Host.app()));
        assertEquals("流量特惠", ((TextView) row.findViewById(R.id.tv_xiao_shuo_list_title)).getText().toString());
    }

    @Test
    public void youMiIconIsFetchedStoredAndCached() throws Exception {
        // With invalid image data refused, decoding a missing or partial file yields null as on a
        // device. The bitmap can then only come from a real fetch and store.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on Android: no file, no bitmap
        AsyncImageLoaderYouMi loader = new AsyncImageLoaderYouMi();
        String url = portal.base() + "youwifi-wap/icon?name=ym1.png";
        File stored = new File(Environment.getExternalStorageDirectory(), "browser/icon/ym1.png");
        Bitmap[] loaded = new Bitmap[1];
        // The first call has nothing cached, so it returns null and answers later through the
        // callback. The callback keeps the bitmap only when the path matches the requested URL.
        assertNull(loader.loadImage(url, (path, bitmap) -> loaded[0] = url.equals(path) ? bitmap : null));
        // Waits up to 10 s for both the callback and the stored file. The file name comes from the
        // URL's name parameter, under browser/icon in external storage.
        assertTrue(Host.waitFor(10000, () -> loaded[0] != null && stored.exists()));
        assertEquals(loaded[0].getWidth(), loaded[0].getHeight());
        // A second request returns the same Bitmap instance at once from the cache, so no callback
        // is needed.
        assertSame(loaded[0], loader.loadImage(url, null));
        loader.quitOwaApp();
    }

    @Test
    public void wiFiNotificationOpensTheHomePage() {
        // The notification is posted under id 0 with the given text as ticker and the default
        // sound; tapping it starts MainActivity.
        new YoWiFiNotification(Host.app()).pushYoWiFiNotiScreen("已连接");
        NotificationManager manager =
                (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("已连接", notification.tickerText);
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void offerWallListsLoadEmptyWhileDetailAndSignInFailWithNoAds() throws Exception {
        // With no ads on offer, the list load succeeds with an empty list while the detail and
        // sign-in requests fail. The callbacks may come later, so the test waits up to 5 s for all
        // three.
        DiyOfferWallManager manager = DiyOfferWallManager.getInstance(Host.app());
        List<String> heard = new ArrayList<String>();
        manager.loadOfferWallAdList(DiyOfferWallManager.REQUEST_GAME, new AppSummaryDataInterface() {
            public void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList adList) {
                heard.add(adList.isEmpty() ? "empty list" : "list");
            }

            public void onLoadAppSumDataFailed() {
                heard.add("list failed");
            }
        });
        manager.loadAppDetailData(new AppSummaryObject(), new AppDetailDataInterface() {
            public void onLoadAppDetailDataSuccess(Context context, AppDetailObject appDetail) {
                heard.add("detail");
            }

            public void onLoadAppDetailDataFailed() {
                heard.add("detail failed");
            }
        });
        manager.sendSignInActionType(1, new SignInInterface() {
            public void onSignInFailed() {
                heard.add("sign-in failed");
            }
        });
        assertTrue(Host.waitFor(5000, () -> heard.size() == 3));
        assertTrue(heard.containsAll(List.of("empty list", "detail failed", "sign-in failed")));
        assertTrue(manager.getSignInAdList().isEmpty());
    }

    @Test
    public void offerWallRefusesBadRequestArgumentsBeforeAsking() {
        DiyOfferWallManager manager = DiyOfferWallManager.getInstance(Host.app());
        // Each bad argument is refused before any request. The call returns null and logs exactly
        // one message, which newLog checks.
        assertNull(manager.getOfferWallAdList(0, DiyOfferWallManager.REQUEST_ALL, false));
        assertEquals("pageIndex should not less than 1!", newLog());
        assertNull(manager.getOfferWallAdList(5));
        assertTrue(newLog().startsWith("requestType should be one of"));
        assertNull(manager.getOfferWallAdList(1, 0, DiyOfferWallManager.REQUEST_ALL));
        assertEquals("adNumPerPage should not less than 1!", newLog());
        // The one-argument form takes the page size from setRequestCount. Until that is set to at
        // least 1, it fails as a page size below 1 does.
        assertNull(manager.getOfferWallAdList(DiyOfferWallManager.REQUEST_GAME));
        assertEquals("adNumPerPage should not less than 1!", newLog());
        manager.setRequestCount(20);
        assertTrue(manager.getOfferWallAdList(DiyOfferWallManager.REQUEST_GAME).isEmpty());
    }

    /** The one message the offer wall logged since the last call. */
    private String newLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YoumiDiyOfferWall");
        // Fails if the last call logged nothing or more than one message.
        assertEquals(seen + 1, logs.size());
        return logs.get(seen++).msg;
    }

    /**
     * JSON for one game with empty fields apart from the name, package and rating; apkSize is
     * written as a string.
     */
    private static String game(String name, int apkSize) {
        return "{\"id\":\"1\",\"packageName\":\"p." + name + "\",\"name\":\"" + name + "\",\"description\":\"\","
                + "\"iconUrl\":\"\",\"tag\":\"\",\"developer\":\"\",\"incomeShare\":\"\",\"rating\":\"5\","
                + "\"downloadUrl\":\"\",\"apkSize\":\"" + apkSize + "\"}";
    }

    private List<YouYouXiBean> games(int count) {
        List<YouYouXiBean> games = new ArrayList<YouYouXiBean>();
        for (int i = 0; i < count; i++) {
            YouYouXiBean game = new YouYouXiBean();
            game.setTitle("game" + i);
            game.setAppPicUrl(portal.base() + "youwifi-wap/icon?name=game" + i + ".png");
            games.add(game);
        }
        return games;
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_you_xi_title)).getText().toString();
    }
}
