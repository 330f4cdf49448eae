/*
 * Tests of two stores kept in SharedPreferences. BackManager's back stack lives in "sp_user_back"
 * as a count plus numbered URL keys. HistoricalRecordManager's bookmarks keep their ids and
 * survive a process restart. The tests check the stored keys directly as well as what the managers
 * return.
 */
package com.syranix.YOWiFi_browser.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syranix.YOWiFi_browser.Host;
import com.syranix.YOWiFi_browser.bean.HistoricalRecordsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {
    private static final String HOME = "http://127.0.0.1/home";

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void backHistoryWalksBackAndEachConstructionSeedsItsOwnUrl() throws Exception {
        // The constructor seeds the stack with the given URL as entry 1, so two saves bring the
        // count to 3.
        BackManager back = new BackManager(Host.app(), HOME);
        back.saveBrowsingHistory("http://127.0.0.1/a");
        back.saveBrowsingHistory("http://127.0.0.1/b");
        assertEquals(3, back.getTotalCount());
        // clickBack drops the top entry and returns the one now on top. Two backs from [home, a,
        // b] return a, then home, leaving a count of 1.
        assertEquals("http://127.0.0.1/a", back.clickBack());
        assertEquals(HOME, back.clickBack());
        assertEquals(1, back.getTotalCount());

        back.saveBrowsingHistory("http://127.0.0.1/c");
        // A new manager overwrites the shared store. Only count 1 and its own seed URL remain, and
        // the earlier home and c entries are gone.
        BackManager fresh = new BackManager(Host.app(), "http://127.0.0.1/x");
        assertEquals(Map.of("back_total_count", 1, "back_url_1", "http://127.0.0.1/x"), stored());
        fresh.saveBrowsingHistory("http://127.0.0.1/y");
        // clearAll keeps back_total_count at 0 and removes every back_url_ key.
        fresh.clearAll();
        assertEquals(Map.of("back_total_count", 0), stored());
        assertEquals(0, fresh.getTotalCount());
    }

    @Test
    public void bookmarksKeepTheirIdsAcrossGapsRestartsAndClearAll() throws Exception {
        HistoricalRecordManager marks = new HistoricalRecordManager(Host.app());
        for (int id = 1; id <= 3; id++) {
            assertEquals(true, marks.savaHistoricalRecord(bean(id)));
        }
        // Removing id 2 leaves a gap. The list comes back newest first as [3, 1], and
        // getCountCollect still reports 3, so removal does not lower the counter.
        marks.clearRecord(2);
        assertEquals(List.of(3, 1), ids(marks.getHistoryDatas()));
        assertEquals(3, marks.getCountCollect());

        // A new process and a new manager read the same ids and URLs back, so the records are
        // persisted, not held in memory.
        Host.newProcess();
        marks = new HistoricalRecordManager(Host.app());
        assertEquals(List.of(3, 1), ids(marks.getHistoryDatas()));
        assertEquals("http://127.0.0.1/3", marks.getHistoryDatas().get(0).getUrl());

        marks.clearAllRecord();
        // After clearAllRecord the counter reads -1 and the list is empty, and an id of 1 can be
        // saved again.
        assertEquals(-1, marks.getCountCollect());
        assertEquals(0, marks.getHistoryDatas().size());
        marks.savaHistoricalRecord(bean(1));
        assertEquals(List.of(1), ids(marks.getHistoryDatas()));
    }

    private static Map<String, ?> stored() {
        return Host.app().getSharedPreferences("sp_user_back", Context.MODE_PRIVATE).getAll();
    }

    private static HistoricalRecordsBean bean(int id) {
        HistoricalRecordsBean bean = new HistoricalRecordsBean();
        bean.setId(id);
        bean.setTitle("t" + id);
        bean.setUrl("http://127.0.0.1/" + id);
        return bean;
    }

    private static List<Integer> ids(List<HistoricalRecordsBean> beans) {
        List<Integer> ids = new ArrayList<>();
        for (HistoricalRecordsBean bean : beans) {
            ids.add(bean.getId());
        }
        return ids;
    }
}
