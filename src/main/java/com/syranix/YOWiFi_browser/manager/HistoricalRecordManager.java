/*
 * Stores page history as key pairs history_url_<id> and history_title_<id> in the preferences file
 * sp_user_login. history_id holds the id of the last record saved, or -1 when there is none. The
 * ids come from the caller's HistoricalRecordsBean. savaHistoricalRecord writes a pair and moves
 * history_id, getHistoryDatas reads ids from history_id down to 1, and the two clear methods
 * remove pairs. The preferences object is static, so all instances share it.
 */
package com.syranix.YOWiFi_browser.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.syranix.YOWiFi_browser.bean.HistoricalRecordsBean;
import com.syranix.YOWiFi_browser.util.Logger;

import java.util.ArrayList;

/**
 * 页面历史记录对象
 */
public class HistoricalRecordManager {
    protected static SharedPreferences sp_collect = null;
    /**
     * Every getHistoryDatas call empties and refills this same list.
     */
    protected ArrayList<HistoricalRecordsBean> mHistoricalRecordsBeans;
    //获取历史纪录标记值
    private int countCollect;

    public HistoricalRecordManager(Context context) {
        if (sp_collect == null) {
            this.sp_collect = context.getSharedPreferences("sp_user_login", context.MODE_PRIVATE);
        }

        this.mHistoricalRecordsBeans = new ArrayList<HistoricalRecordsBean>();
    }

    public int getCountCollect() {
        int id = sp_collect.getInt("history_id", -1);
        return id;
    }

    /**
     * Returns true unless the stored id reads back as -1, so the call from clearAllRecord, which
     * passes -1, yields false.
     */
    private boolean savaCountCollect(int id) {
        SharedPreferences.Editor editor = sp_collect.edit();
        editor.putInt("history_id", id);
        editor.commit();
        if (getCountCollect() != -1)
            return true;
        return false;
    }

    /**
     * 保存历史记录到本地
     */
    public boolean savaHistoricalRecord(HistoricalRecordsBean mHistoricalRecordObject) {
        SharedPreferences.Editor editor = sp_collect.edit();
        editor.putString("history_url_" + mHistoricalRecordObject.getId(), mHistoricalRecordObject.getUrl());

        editor.putString("history_title_" + mHistoricalRecordObject.getId(), mHistoricalRecordObject.getTitle());
        editor.commit();
        // history_id becomes this record's id rather than the largest id. Saving id 3 after id 5
        // therefore limits later reads to ids 3 down to 1.
        boolean isSave = savaCountCollect(mHistoricalRecordObject.getId());
        String url_collect = sp_collect.getString("history_" + mHistoricalRecordObject.getId(), "");
        if (null != url_collect) {
            if (isSave)
                return true;
        }
        return false;
    }

    /**
     * 获取历史记录
     */
    public ArrayList<HistoricalRecordsBean> getHistoryDatas() {
        // Removing the list from itself empties it. Any list returned earlier is this same object
        // and changes with it.
        mHistoricalRecordsBeans.removeAll(mHistoricalRecordsBeans);
        int count = getCountCollect();
        // 逆序遍历——从网址表中读取网址
        for (int i = count; i > 0; i--) {
            HistoricalRecordsBean mHistoricalRecordsBean = new HistoricalRecordsBean();
            String url = sp_collect.getString("history_url_" + i, null);
            // Ids whose url was removed by clearRecord are skipped, leaving gaps rather than
            // ending the scan. A missing title gets a fixed fallback title.
            if (null != url) {
                String title = sp_collect.getString("history_title_" + i, null);
                if (null == title) {
                    mHistoricalRecordsBean.setTitle("\u93c8\ue046\u7161");
                } else
                    mHistoricalRecordsBean.setTitle(title);

                mHistoricalRecordsBean.setUrl(url);
                mHistoricalRecordsBean.setId(i);
                mHistoricalRecordsBeans.add(mHistoricalRecordsBean);
            }
        }
        return mHistoricalRecordsBeans;
    }

    /**
     * 清除所有记录
     */
    public int clearAllRecord() {
        int id = getCountCollect();
        for (int i = id; i > 0; i--) {
            SharedPreferences.Editor editor = sp_collect.edit();
            Logger.i("WebLoad", "\u9352\u72bb\u6ace\u93c1\u7248\u5d41\u951b?=" + i);
            editor.remove("history_url_" + i);
            editor.remove("history_title_" + i);
            editor.commit();
        }
        savaCountCollect(-1);
        return countCollect;
    }

    /**
     * 清除单条记录
     */
    public void clearRecord(int id) {
        // history_id is left unchanged, so later reads still scan past the removed id.
        SharedPreferences.Editor editor = sp_collect.edit();
        editor.remove("history_url_" + id);
        editor.remove("history_title_" + id);
        Logger.i("WebLoad", "\u9352\u72bb\u6ace\u93c1\u7248\u5d41\u951b\u6c2b\u7af4\u93c9?=" + id);
        editor.commit();
    }

}
