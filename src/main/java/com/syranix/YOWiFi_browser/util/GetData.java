/*
 * Turns JSON strings into bean lists. parserDataGame reads the "items" array of an object and
 * keeps only entries whose apkSize in bytes floors to under 40 whole MiB. parserData reads a
 * top-level array and keeps every entry. Both swallow every exception. The game parser then
 * returns null or the entries gathered before the error. The other returns its partial, possibly
 * empty, list.
 */
package com.syranix.YOWiFi_browser.util;

import com.syranix.YOWiFi_browser.bean.GameBean;
import com.syranix.YOWiFi_browser.bean.YouBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据请求
 * @className GetData
 */
public class GetData {
    /**
     * 解析360的json数据
     * @param result
     * @return
     */
    public static ArrayList<GameBean> parserDataGame(String result) {
        Logger.i("360Game","--JsonParser--360Game--开始解析-");
        // Stays null when the text does not parse, when "items" is missing (getJSONArray throws)
        // or when the array is empty.
        ArrayList<GameBean> gameBeans = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray items = jsonObject.getJSONArray("items");
            if(items == null || items.length() == 0 )
                return gameBeans;
            gameBeans = new ArrayList<GameBean>();
            int count = 0;
            for(int i = 0 ; i < items.length() ; i++){
                GameBean gameBean = new GameBean();
                JSONObject obj = items.getJSONObject(i);
                // getString throws on any missing key, which ends the whole parse; beans already
                // added are kept.
                String id = obj.getString("id");
                String packageName = obj.getString("packageName");
                String name = obj.getString("name");
                String description = obj.getString("description");
                String iconUrl = obj.getString("iconUrl");
                String tag = obj.getString("tag");
                String developer = obj.getString("developer");
                String incomeShare = obj.getString("incomeShare");
                String rating = obj.getString("rating");
                String downloadUrl = obj.getString("downloadUrl");
                String apkSize = obj.getString("apkSize");
                // Integer division floors, so 41943039 bytes gives 39 and is kept, while 41943040
                // gives 40 and is dropped. A non-numeric apkSize throws and ends the parse.
                int sizeMb = Integer.parseInt(apkSize) / (1024*1024);
                if(sizeMb < 40){
                    // Tallies the entries kept, not those dropped.
                    count++ ;
                    //说明包含此段
                    gameBean.setId(id);
                    gameBean.setPackageName(packageName);
                    gameBean.setName(name);
                    gameBean.setDescription(description);
                    gameBean.setIconUrl(iconUrl);
                    gameBean.setTag(tag);
                    gameBean.setDeveloper(developer);
                    gameBean.setIncomeShare(incomeShare);
                    gameBean.setRating(rating);
                    gameBean.setDownloadUrl(downloadUrl);
                    gameBean.setApkSize(apkSize);

                    Logger.i("360Game","--JsonParser--360Game--解析--" + i + "--对象成功--");
                    gameBeans.add(gameBean);
                }
            }
            Logger.i("360Game","--JsonParser--360Game--解析完成--超过70M的个数=" + count);
        } catch (Exception e) {
        }
        return gameBeans;
    }

    /**
     * 解析游戏推荐中的json数据,获取包名和下载网址
     *
     * @param result
     * @return
     */
    public static ArrayList<YouBean> parserData(String result) {
        // Never null: a parse error returns the list as far as it got.
        ArrayList<YouBean> youBeans = new ArrayList<YouBean>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                YouBean youxi = new YouBean();
                youxi.setAdUrl(jsonObject.getString("adUrl"));
                youxi.setAppId(jsonObject.getString("appId"));
                youxi.setAppUrl(jsonObject.getString("appUrl"));
                youxi.setAppPicUrl(jsonObject.getString("appPicUrl"));
                youxi.setTitle(jsonObject.getString("title"));
                youxi.setDescription(jsonObject.getString("description"));
                youxi.setSize(jsonObject.getString("size"));
                youxi.setVersion(jsonObject.getString("version"));
                youxi.setDownloadUrl(jsonObject.getString("downloadUrl"));
                // Read as an int; a value that cannot be converted throws and ends the loop with
                // the entries before it kept.
                youxi.setAppType(jsonObject.getInt("appType"));
                youxi.setAppName(jsonObject.getString("appName"));
                youxi.setBm(null);
                youBeans.add(youxi);
            }

        } catch (Exception e) {
        }
        return youBeans;
    }
}
