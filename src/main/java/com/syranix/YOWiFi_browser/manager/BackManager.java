/*
 * Keeps a back stack of visited URLs in the preferences file sp_user_back, under keys back_url_1
 * to back_url_N, with N stored as back_total_count. saveBrowsingHistory pushes at N+1,
 * deleteBackRecord removes key N, and clickBack pops and then reads the new top. Every method
 * locates keys through getTotalCount, so the count and the keys must change together for lookups
 * to stay aligned.
 */
package com.syranix.YOWiFi_browser.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.syranix.YOWiFi_browser.util.Logger;

/**
 * Back按钮操作管理类
 */
public class BackManager {
    /**
     * Static, so every instance shares one preferences file, opened once per process.
     */
    protected static SharedPreferences sp_back = null;

    public BackManager(Context context, String url) {
        // Every construction clears the stored history and seeds it with url.
        if (sp_back == null) {
            this.sp_back = context.getSharedPreferences("sp_user_back", context.MODE_PRIVATE);
        }
        clearAll();
        saveBrowsingHistory(url);
    }

    /**
     * 获取浏览历史总数
     *
     * @return id
     */
    public int getTotalCount() {
        return sp_back.getInt("back_total_count", 0);
    }

    /**
     * 修改url历史记录总数，count为0时清零
     */
    public void changeTotalCount(int count) {
        SharedPreferences.Editor editor;
        // A nonzero count is a delta added to the stored total, so 2 plus -1 gives 1. Zero is not
        // a no-op: it resets the total to 0.
        if (count != 0) {
            editor = sp_back.edit();
            editor.putInt("back_total_count", getTotalCount() + count);
            editor.commit();
        } else {
            editor = sp_back.edit();
            editor.putInt("back_total_count", 0);
            editor.commit();
        }
    }

    /**
     * 保存每个Url到本地
     * url
     */
    public void saveBrowsingHistory(String url) {
        int id = getTotalCount();
        SharedPreferences.Editor editor = sp_back.edit();
        // With N=2 the url is written under back_url_3, and only afterwards is the total raised to
        // 3.
        editor.putString("back_url_" + (id + 1), url);
        editor.commit();
        Logger.i("OnClick", "saveBrowsingHistory---id=" + id);
        changeTotalCount(1);
        queryRecord();
    }

    /**
     * 删除已经返回过的url
     */
    public void deleteBackRecord() {
        SharedPreferences.Editor editor = sp_back.edit();
        editor.remove("back_url_" + getTotalCount());
        editor.commit();
        changeTotalCount(-1);
        queryRecord();
    }

    /**
     * 返回上一个url
     */
    public String clickBack() {
        //删除数据
        deleteBackRecord();
        // After the pop the count points at the previous page. From N=1 the count becomes 0 and
        // null is returned, because back_url_0 is never written.
        return sp_back.getString("back_url_" + getTotalCount(), null);
    }

    /**
     * 删除所有记录
     */
    public void clearAll() {
        int id = getTotalCount();
        for (int i = 1; i <= id; i++) {
            SharedPreferences.Editor editor = sp_back.edit();
            editor.remove("back_url_" + i);
            editor.commit();
        }
        changeTotalCount(0);
        queryRecord();
    }

    /**
     * 查询url的历史纪录
     */
    public void queryRecord() {
        int id = getTotalCount();
        if (id != 0) {
            for (int i = 1; i <= id; i++) {
                sp_back.getString("back_url_" + i, null);
            }
        }
    }
}
