/*
 * Builds and runs the home screen: a navigation grid and six horizontal rows of app, video, ebook
 * and promotion entries, plus a banner, a search box and a draggable bottom panel. Rows are first
 * drawn from JSON cached in the sp_home_data preferences, which are seeded from asset files on
 * first launch. They are then refreshed when the base activity reports network access or a
 * successful Wi-Fi login: each fetch is compared with the cache, and a changed result is merged in
 * place into the row's shared list before a handler message redraws the row. The featured-app and
 * game rows also merge entries from the AppConnect and DiyOfferWallManager ad libraries, and flags
 * record which sources have reported so these rows can wait for both. Taps start downloads, open
 * pages or a full list, and each one is reported with network details on a background thread.
 */
package com.syranix.YOWiFi_browser;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.waps.AdInfo;
import cn.waps.AppConnect;
import cn.waps.SDKUtils;

import com.beldetia.mobileNetState.bll.ChannelNet;
import com.beldetia.mobileNetState.bll.NetWork;
import com.beldetia.mobileNetState.bll.SubmitUserInfo;
import com.beldetia.mobileNetState.ui.BaseActivity;
import com.beldetia.mobileNetState.util.GlobalParmer;
import com.tencent.stat.StatService;
import com.syranix.YOWiFi_browser.adapter.DaoHangAdapter;
import com.syranix.YOWiFi_browser.adapter.LongGridViewAdapter;
import com.syranix.YOWiFi_browser.bean.MyHandlerUserPlayTime;
import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.bean.YouJingPinBean;
import com.syranix.YOWiFi_browser.bean.YouYouXiBean;
import com.syranix.YOWiFi_browser.receiver.StopTaskReceive;
import com.syranix.YOWiFi_browser.service.TaskLoadService;
import com.syranix.YOWiFi_browser.service.WatchService;
import com.syranix.YOWiFi_browser.util.AddTask;
import com.syranix.YOWiFi_browser.util.AsyncImageBitmapUtils;
import com.syranix.YOWiFi_browser.util.AsyncImageHttpUtils;
import com.syranix.YOWiFi_browser.util.Contants;
import com.syranix.YOWiFi_browser.util.Dip2PxUtil;
import com.syranix.YOWiFi_browser.util.GetData;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.HomeDataNetUtil;
import com.syranix.YOWiFi_browser.util.LoadDataAsyncTask;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.YOWiFi_browser.util.WiFi;
import com.syranix.YOWiFi_browser.util.YoWiFiNotification;
import com.syranix.yowifi_android.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.youmi.android.AdManager;
import net.youmi.android.offers.diyoffer.AppSummaryDataInterface;
import net.youmi.android.offers.diyoffer.AppSummaryObject;
import net.youmi.android.offers.diyoffer.AppSummaryObjectList;
import net.youmi.android.offers.diyoffer.DiyOfferWallManager;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class MainActivity extends BaseActivity {

    /**
     * Screen size in pixels, read in loadLayout; screenHeight also bounds the fling check and is
     * passed to GridListActivity.
     */
    int screenWidth;
    int screenHeight;
    ScrollView sl_home_touch;
    RelativeLayout rl_main_keyword;
    /**
     * Preferences file sp_home_data: it holds the first-launch flag and one cached JSON string per
     * row under data_result_<type>, the keys that showData reads and getDataAsyncYou rewrites.
     */
    SharedPreferences sp_data;

    LinearLayout ll_title_wifi;
    GridView gv_you_xi_show, gv_shou_fa_show,gv_home_arrange;
    /**
     * Banner frame: GetAdTask sets its background, the HIDEAD message fades it, and a tap opens an
     * ad page.
     */
    FrameLayout fl_main_guang;

    /**
     * One adapter per horizontal row; each is replaced whenever its row is rebuilt from the cache,
     * while network updates only notify the current one.
     */
    LongGridViewAdapter mLongGridViewAdapterHuaSuan,mLongGridViewAdapterShiPin,mLongGridViewAdapterXiaoShuo,mLongGridViewAdapterYouXi,mLongGridViewAdapterJingPin,mLongGridViewAdapterShuMa;
    DaoHangAdapter mDaoHangAdapter;
    private GridView gv_hua_suan_show_1,gv_hua_suan_show_2, gv_xiaoshuo_show,gv_shi_pin_show;
    SimpleAdapter mSimpleAdapter;
    /**
     * Pixel sizes converted from dp in loadLayout; setLayoutParams multiplies a width and spacing
     * sum by the item count to size each horizontal row.
     */
    int xiaoShuoColumnWith, xiaoShuoHSpacing, shiPinColumnWith, shiPinHSpacing, HuanSuanColumnWith, HuanSuanHSpacing;

    Intent intent;
    /**
     * True until the first launch has copied the asset JSON into the cache.
     */
    boolean first;


    /**
     * Base used for row requests after a Wi-Fi login succeeds; path_outer is the base used when
     * plain network access is reported, and each row path below is appended to one of them.
     */
    String path_inner = "http://172.16.0.3:80/";
    String path_outer = "http://203.0.113.3/";



    /**
     * Row request paths: appType selects the row's content, and start and end bound the range
     * asked for, so the games row asks for 0 to 12 while most rows ask for 0 to 20. The navigation
     * and ad paths carry no range.
     */
    String path_shipin = "youwifi-wap/filemanager/findYoWifiAppList?appType=7&sysType=1&start=0&end=20";
    String path_daohang = "youwifi-wap/filemanager/findYoWifiAppList?appType=5&sysType=1";
    String path_huasuan = "youwifi-wap/filemanager/findYoWifiAppList?appType=88&sysType=1&start=0&end=20";
    String path_huasuan2 = "youwifi-wap/filemanager/findYoWifiAppList?appType=87&sysType=1&start=0&end=20";
    String path_xiaoshuo = "youwifi-wap/filemanager/findYoWifiAppList?appType=2&sysType=1&start=0&end=20";

    String path_youxi = "youwifi-wap/filemanager/findYoWifiAppList?appType=4&sysType=1&start=0&end=12";
    String path_shoufa = "youwifi-wap/filemanager/findYoWifiAppList?appType=86&sysType=1&start=0&end=20";
    String path_ad = "youwifi-wap/filemanager/findYoWifiAppList?appType=1&sysType=1";


    /**
     * Message codes for the handler, each naming the row to redraw after its list changed; the
     * literal 7788 used below restarts the watch service.
     */
    public final int SHIPIN = 100000;
    public final int YOUXI = 100001;
    public final int DAOHANG = 100002;
    public final int XIAOSHUO = 100003;
    public final int SHOUFA = 100004;
    public final int HUASUAN = 100005;
    public final int HUASUAN2 = 100006;

    public final int HIDEAD = 100008;
    /**
     * Source tag put on games taken from DiyOfferWallManager, so updateData and getDataYMGame can
     * tell them apart from server entries in the same list.
     */
    public final String YOUMI = "YOUMI";
    LowMemoryReceiver mLowMemoryReceiver;
    UserReceiver mUserReceiver;

    /**
     * Static; onResumeChild and onPauseChild send it start-play and end-play messages.
     */
    public static MyHandlerUserPlayTime mMyHandlerUserPlayTime;

    /**
     * Built at field initialisation with this activity as its context.
     */
    YoWiFiNotification mYoWiFiNotification = new YoWiFiNotification(this);

    /**
     * Set once the banner request has been sent, so only the first network or login callback
     * fetches it; it is reset on destroy.
     */
    boolean isShowAd;

    /**
     * Ad list from AppConnect, in the same order as the ad entries placed at the front of
     * jingPins; onClick maps a row position back to it.
     */
    private List<AdInfo> adInfosWPRS;

    LinearLayout ll_main_bottom;
    /**
     * Top of the bottom panel recorded at window focus; a drag released without snapping moves the
     * panel back here.
     */
    int initBottomTop;
    /**
     * Last raw finger Y, refreshed on every move so that each move shifts the panel only by the
     * new delta.
     */
    int downY;

    int moveY;
    ImageView iv_main_meipai;
    EditText et_main_keyword;

    LinearLayout ll_main_seach;

    /**
     * Row lists. Each adapter holds the same list object, so updateData, disWPRSData and
     * getDataYMGame change these lists in place and then ask the handler to redraw.
     */
    ArrayList<YouBean> daoHangs,xiaoShuos, youxis,jingPins,shiPins,huaSuans,shuMas;

    private GestureDetector detector;
    /**
     * True while the scroll view scrolls normally, false while touches drag the bottom panel
     * instead.
     */
    boolean webViewScroll;

    /**
     * Every row redraw runs here on the main thread; background results reach the rows only
     * through messages sent to this handler or runnables posted to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fades the banner from opaque to clear over five seconds and keeps it clear
                // afterwards because of setFillAfter.
                case HIDEAD:
                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                    alpha.setDuration(5000);
                    alpha.setFillAfter(true);
                    fl_main_guang.startAnimation(alpha);
                    break;
                case DAOHANG:
                    try{
                        Logger.i("saveData", "daohang---数据更新---handler");
                        // The navigation row is rebuilt rather than notified, so its cap of eight
                        // items is applied again to the merged list.
                        setYouDaoHangShow(daoHangs);
                    }catch (Exception e){
                    }
                    break;
                case SHIPIN:
                    try{
                        Logger.i("saveData", "数据更新---handler");
                        // The grid's width and column count were fixed for the old item count, so
                        // they are recomputed after notifying.
                        mLongGridViewAdapterShiPin.notifyDataSetChanged();
                        setLayoutParams(gv_shi_pin_show,
                                mLongGridViewAdapterShiPin, shiPinColumnWith, shiPinHSpacing);
                    }catch (Exception e){
                    }
                    break;
                case XIAOSHUO:
                    try{
                        mLongGridViewAdapterXiaoShuo.notifyDataSetChanged();
                        setLayoutParams(gv_xiaoshuo_show,
                                mLongGridViewAdapterXiaoShuo, xiaoShuoColumnWith, xiaoShuoHSpacing);
                    }catch (Exception e){
                    }
                    break;
                case SHOUFA:
                    // After a Wi-Fi login, both the server list and the AppConnect ads must have
                    // reported before the row is padded to 12 and redrawn; on plain network access
                    // each report redraws at once. Because setYouShouFaShow already marks
                    // owaJingPin from the cache, the wait is normally for the ads alone.
                    if(isWiFi){
                        if(owaJingPin&&wanpuJingPin){
                            disposeSize(jingPins);
                            mLongGridViewAdapterJingPin.notifyDataSetChanged();
                        }
                    }else{
                        disposeSize(jingPins);
                        mLongGridViewAdapterJingPin.notifyDataSetChanged();
                    }
                    break;
                case YOUXI:
                    try{
                        if(isWiFi){
                            // Same two-source rule as the featured row, here for the server list
                            // and the DiyOfferWallManager games.
                            if(owaGame&&youmiGame){
                                disposeSize(youxis);
                                mLongGridViewAdapterYouXi.notifyDataSetChanged();
                            }
                        }else{
                            disposeSize(youxis);
                            mLongGridViewAdapterYouXi.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                    }
                    break;
                case HUASUAN:
                    try{
                        mLongGridViewAdapterHuaSuan.notifyDataSetChanged();
                        setLayoutParams(gv_hua_suan_show_1,
                                mLongGridViewAdapterHuaSuan, HuanSuanColumnWith, HuanSuanHSpacing);
                    }catch (Exception e){
                    }
                    break;
                case HUASUAN2:
                    try{
                        mLongGridViewAdapterShuMa.notifyDataSetChanged();
                        setLayoutParams(gv_hua_suan_show_2,
                                mLongGridViewAdapterShuMa, HuanSuanColumnWith, HuanSuanHSpacing);
                    }catch (Exception e){
                    }
                    break;
                // Sent by the low-memory and unlock receivers: starts WatchService again and
                // rebinds it through connection.
                case 7788:
                    intent = new Intent(MainActivity.this,
                            WatchService.class);
                    startService(intent);
                    bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Every touch goes to the gesture detector before normal dispatch, so a downward fling is seen
     * even when a child such as the scroll view consumes the events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // 补足或截断为12条
    private ArrayList<YouBean> disposeSize(ArrayList<YouBean> youBeans) {
        // Pads a non-empty list to exactly 12 by appending from its head, and cuts longer lists to
        // 12. It works in place and returns the same list. With five items a to e, the loop adds
        // indexes 0 to 6, the last two being copies it has just made, giving a b c d e a b c d e a
        // b. Null and empty lists come back unchanged.
        if(youBeans!=null &&youBeans.size()!=0){
            int size = youBeans.size();
            if(size>0&&size<12){
                for(int i = 0;i<(12-size);i++){
                    youBeans.add(youBeans.get(i));
                }
            }
            if(size>12){
                // Cut by place: padding repeats items, so removing the extras by value would
                // take their first copies too.
                youBeans.subList(12, size).clear();
                return youBeans;
            }
        }
        return youBeans;
    }

    /**
     * Builds the games row from the cached list and marks the server source as reported; the list
     * is padded to 12 first, and the adapter then shares it with later updates.
     */
    private void setYouYouXiShow(ArrayList<YouBean> youXis) {
        owaGame = true;
        ArrayList<YouBean> list = disposeSize(youXis);
        mLongGridViewAdapterYouXi = new LongGridViewAdapter(this, list, gv_you_xi_show,
                R.layout.you_you_xi_item, R.id.iv_you_xi_icon, R.id.tv_you_xi_title);
        gv_you_xi_show.setAdapter(mLongGridViewAdapterYouXi);

    }

    /**
     * Featured-apps counterpart of setYouYouXiShow: it pads the list, shares it with the adapter
     * and marks owaJingPin.
     */
    private void setYouShouFaShow(ArrayList<YouBean> shouFas) {
        owaJingPin = true;
        ArrayList<YouBean> list = disposeSize(shouFas);
        mLongGridViewAdapterJingPin = new LongGridViewAdapter(this, list, gv_shou_fa_show,
                R.layout.you_you_xi_item, R.id.iv_you_xi_icon, R.id.tv_you_xi_title);
        gv_shou_fa_show.setAdapter(mLongGridViewAdapterJingPin);
    }


    /**
     * Caps the navigation list at eight by removing from the end, then rebuilds its adapter. With
     * ten items, index 9 and then index 8 are removed; eight or fewer items are left as they are.
     */
    private void setYouDaoHangShow(ArrayList<YouBean> daoHangs) {
        int size = daoHangs.size();
        if(size >8){
            for(int i = size;i>=9;i--){
                daoHangs.remove(i -1);
            }
        }
        mDaoHangAdapter = new DaoHangAdapter(this, daoHangs, gv_home_arrange);
        gv_home_arrange.setAdapter(mDaoHangAdapter);
    }

    /**
     * Ebook and video rows are not padded; their grid width follows the actual item count through
     * setLayoutParams.
     */
    private void setYouXiaoShuoShow(ArrayList<YouBean> xiaoShuos) {
        mLongGridViewAdapterXiaoShuo = new LongGridViewAdapter(this, xiaoShuos, gv_xiaoshuo_show,
                R.layout.you_xiao_shuo_item, R.id.iv_xiao_shuo_icon, R.id.tv_xiao_shuo_title);
        gv_xiaoshuo_show.setAdapter(mLongGridViewAdapterXiaoShuo);
        setLayoutParams(gv_xiaoshuo_show,
                mLongGridViewAdapterXiaoShuo, xiaoShuoColumnWith, xiaoShuoHSpacing);

    }

    private void setYouShiPinShow(ArrayList<YouBean> shiPins) {
        mLongGridViewAdapterShiPin = new LongGridViewAdapter(this, shiPins, gv_shi_pin_show,
                R.layout.you_xiao_shuo_item, R.id.iv_xiao_shuo_icon, R.id.tv_xiao_shuo_title);
        gv_shi_pin_show.setAdapter(mLongGridViewAdapterShiPin);
        setLayoutParams(gv_shi_pin_show,
                mLongGridViewAdapterShiPin, shiPinColumnWith, shiPinHSpacing);

    }


    /**
     * Both promotion rows use the wider column width and the same item layout; only the grid and
     * the list differ.
     */
    private void setYouHuaSuanShow(ArrayList<YouBean> huaSuans) {
        mLongGridViewAdapterHuaSuan = new LongGridViewAdapter(this, huaSuans, gv_hua_suan_show_1,
                R.layout.you_hua_suan_item, R.id.iv_hua_suan_icon, R.id.tv_hua_suan_title);
        gv_hua_suan_show_1.setAdapter(mLongGridViewAdapterHuaSuan);
        setLayoutParams(gv_hua_suan_show_1,
                mLongGridViewAdapterHuaSuan, HuanSuanColumnWith, HuanSuanHSpacing);
    }
    private void setYouHuaSuanShow2(ArrayList<YouBean> huaSuans) {
        mLongGridViewAdapterShuMa = new LongGridViewAdapter(this, huaSuans, gv_hua_suan_show_2,
                R.layout.you_hua_suan_item, R.id.iv_hua_suan_icon, R.id.tv_hua_suan_title);
        gv_hua_suan_show_2.setAdapter(mLongGridViewAdapterShuMa);
        setLayoutParams(gv_hua_suan_show_2,
                mLongGridViewAdapterShuMa, HuanSuanColumnWith, HuanSuanHSpacing);
    }

    /**
     * Lays the grid out as a single row: one column per item, fixed column width and spacing, no
     * stretching, and a total width of count × (width + spacing), so the row can be wider than the
     * screen. Ten items with a width of 75 and spacing of 10 give 850 pixels. It must run again
     * whenever the item count changes.
     */
    private void setLayoutParams(GridView gridView, LongGridViewAdapter mLongGridViewAdapter, int columnWith, int hSpacing) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(mLongGridViewAdapter.getCount() * (columnWith + hSpacing), LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(columnWith);
        gridView.setHorizontalSpacing(hSpacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(mLongGridViewAdapter.getCount());
    }

    /**
     * Draws every row from the cache. Any exception stops the remaining rows without notice, so a
     * failure in an early row leaves the later rows empty.
     */
    private void getData() {
        try{
            showData("daohang");
            showData("shipin");
            showData("xiaoshuo");
            showData("shoufa");
            showData("youxi");
            showData("huasuan");
            showData("huasuan2");
        }catch(Exception e){
        }

    }
    /**
     * Requests all seven rows from the base used after a Wi-Fi login; each request finishes on its
     * own and in any order.
     */
    private void getDataAsync() {
        getDataAsyncYou(path_inner + path_xiaoshuo,"xiaoshuo");
        getDataAsyncYou(path_inner + path_daohang,"daohang");
        getDataAsyncYou(path_inner + path_shipin,"shipin");
        getDataAsyncYou(path_inner + path_shoufa,"shoufa");
        getDataAsyncYou(path_inner + path_youxi,"youxi");
        getDataAsyncYou(path_inner + path_huasuan,"huasuan");
        getDataAsyncYou(path_inner + path_huasuan2,"huasuan2");

    }


    /**
     * Same seven requests against path_outer, used when plain network access is reported.
     */
    private void getDataAsyncOuter() {
        getDataAsyncYou(path_outer + path_daohang,"daohang");
        getDataAsyncYou(path_outer + path_shipin,"shipin");
        getDataAsyncYou(path_outer + path_xiaoshuo,"xiaoshuo");
        getDataAsyncYou(path_outer + path_shoufa,"shoufa");
        getDataAsyncYou(path_outer + path_youxi,"youxi");
        getDataAsyncYou(path_outer + path_huasuan,"huasuan");
        getDataAsyncYou(path_outer + path_huasuan2,"huasuan2");
    }

    /**
     * Starts one background fetch. A non-null result that differs from the cached string replaces
     * the cache and is merged into the row's list by updateData. An identical or null result
     * leaves both the cache and the row untouched. The type string selects both the cache key and
     * the row.
     */
    private void getDataAsyncYou(final String path, final String type) {
        LoadDataAsyncTask task = new LoadDataAsyncTask(
                new LoadDataAsyncTask.LoadDataCallback() {
                    @Override
                    public void beforeDataLoad() {
                    }
                    @Override
                    public void afterDataLoad(String result) {
                        // The no_result default never equals a real response, so a first fetch
                        // with no cache always counts as changed.
                        String savedResult = sp_data.getString("data_result_" + type, "no_result");
                        Logger.i("PATH", " path=" + path);

                        if (result != null && !savedResult.equals(result)) {
                            SharedPreferences.Editor editor1 = sp_data.edit();
                            editor1.putString("data_result_" + type, result);
                            editor1.commit();

                            Logger.i("PATH", type + " =" + result.toString());
                            Logger.i("WorkCount", " MainActivity---getDataAsyncYou--2");
                            if(type.equals("daohang")){
                                updateData(result,daoHangs,DAOHANG);
                            }else if(type.equals("shipin")){
                                updateData(result,shiPins,SHIPIN);
                            }else if(type.equals("xiaoshuo")){
                                updateData(result,xiaoShuos,XIAOSHUO);
                            }else if(type.equals("shoufa")){
                                updateData(result,jingPins,SHOUFA);
                            }else if(type.equals("youxi")){
                                updateData(result,youxis,YOUXI);
                            }else if(type.equals("huasuan")){
                                updateData(result,huaSuans,HUASUAN);
                            }else if(type.equals("huasuan2")){
                                updateData(result,shuMas,HUASUAN2);
                            }
                        } else {
                            Logger.i("getData", type+"存起来 了起来 了  ---4");
                        }
                    }
                });
        task.execute(new String[]{path});
    }

    /**
     * Parses the response and merges it into the row's shared list, choosing the merge by the
     * appType of the first parsed entry. For games (4), entries tagged YOUMI stay and the old
     * server entries go. For featured apps (86), entries with an icon bitmap, which come from
     * AppConnect, stay. Any other row is emptied. The new entries are then appended and the row's
     * message is sent. An empty or unparsable response changes nothing, and the list must already
     * exist from showData or the catch ends the call.
     */
    private void updateData(String result,ArrayList<YouBean> youBeans,int messageWhat) {
        try{
            ArrayList<YouBean> updates = GetData.parserData(result);// 下载到的插件数据
            if (updates != null && updates.size() != 0) {
                if(updates.get(0).getAppType() == 4){
                    owaGame = true;
                    // Walks backwards so that removals don't shift the indexes still to be
                    // visited.
                    for(int i = youBeans.size() - 1;i>=0;i--){
                        if(!YOUMI.equals(youBeans.get(i).getSource())){
                            youBeans.remove(i);
                        }
                    }
                }else if(updates.get(0).getAppType() == 86){
                    owaJingPin = true;
                    // Wanpu's ads (those with an icon) stay; the row's own items give way.
                    for(int i = youBeans.size() - 1;i>=0;i--){
                        if(youBeans.get(i).getBm() == null){
                            youBeans.remove(i);
                        }
                    }
                }else{
                    // removeAll with the list itself empties it in place, keeping the object the
                    // adapter holds.
                    youBeans.removeAll(youBeans);
                }

                for(YouBean update:updates){
                    youBeans.add(update);
                }
                handler.sendEmptyMessage(messageWhat);
            }
        }catch(Exception e){
        }
    }

    /**
     * Reads the cached JSON for one row, parses it, stores the result as that row's list and
     * builds a fresh adapter over it. With no cache entry or an empty parse, the row's list stays
     * as it was, possibly null.
     */
    private void showData(String type){
        String result = sp_data.getString("data_result_" + type, "no_result");
        if (!result.equals("no_result")) {
            ArrayList<YouBean> youBeans = GetData.parserData(result);
            if (youBeans != null && youBeans.size() != 0) {
                if(type.equals("daohang")){
                    daoHangs = youBeans;
                    setYouDaoHangShow(daoHangs);
                }else if(type.equals("shipin")){
                    shiPins = youBeans;
                    setYouShiPinShow(shiPins);

                }else if(type.equals("xiaoshuo")){
                    xiaoShuos = youBeans;
                    setYouXiaoShuoShow(xiaoShuos);
                }else if(type.equals("shoufa")){
                    jingPins = youBeans;
                    setYouShouFaShow(jingPins);
                }else if(type.equals("youxi")){
                    youxis = youBeans;
                    setYouYouXiShow(youxis);
                }else if(type.equals("huasuan")){
                    huaSuans = youBeans;
                    setYouHuaSuanShow(huaSuans);
                }else if(type.equals("huasuan2")){
                    shuMas = youBeans;
                    setYouHuaSuanShow2(shuMas);
                }
            }
        }
    }

    /**
     * Polls AppConnect for its ad list off the main thread; the result arrives through
     * disWPRSData.
     */
    private void getDataWPRS(){
        GetDiyAdTask task = new GetDiyAdTask(this);
        task.execute();
    }

    /**
     * Merges the AppConnect ads into the featured row, running on the main thread through
     * handler.post. If the server list has not reported yet, the cached entries are dropped first.
     * The ads are then inserted at positions 0, 1, 2 and so on in their own order, each carrying
     * its icon bitmap, which is how updateData and onClick recognise them.
     */
    private void disWPRSData() {
        wanpuJingPin = true;
        if(!owaJingPin){
            jingPins.removeAll(jingPins);
        }
        for(int i = 0;i<adInfosWPRS.size();i++){
            YouJingPinBean jingPin = new YouJingPinBean();
            AdInfo adInfo = adInfosWPRS.get(i);
            jingPin.setAppType(86);
            jingPin.setTitle(adInfo.getAdName());
            jingPin.setBm(adInfo.getAdIcon());
            jingPins.add(i,jingPin);
        }
        Logger.i("WPRS", "万普总数 ---集合总数---2--加总数"+jingPins.size());
        handler.sendEmptyMessage(SHOUFA);
    }

    /**
     * Number of ad entries counted as shown at the front of the games and featured rows; onClick
     * uses it to tell ad positions from server ones and to place extra games on the more page.
     */
    int showSize = 6;

    /**
     * Full game list last delivered by DiyOfferWallManager, kept so onClick can open the chosen
     * game and list the games beyond showSize.
     */
    AppSummaryObjectList youMiGameList = new AppSummaryObjectList();
    /**
     * Source flags: the owa flags mark the server list as reported, and youmiGame and wanpuJingPin
     * mark the two ad libraries. The handler checks them in pairs after a Wi-Fi login. Nothing
     * here resets them, so once set they stay set for the activity's life.
     */
    boolean owaGame,owaJingPin,youmiGame,wanpuJingPin;

    /**
     * Asks DiyOfferWallManager for up to 20 offers of the given type. On success the whole list is
     * kept in youMiGameList. Earlier YOUMI entries are dropped, the cached ones too if the server
     * list has not reported, and then at most showSize games are inserted at the front of youxis.
     * With 20 offers, six go into the row and fourteen appear only on the more page. A failure
     * marks the source as reported and redraws with what the row already has.
     */
    public void getDataYMGame(int appType){
        try {
            Logger.i("youmi", "有米--size--2");
            youMiGameList = new AppSummaryObjectList();
            Logger.i("youmi", "有米--size--3");
            DiyOfferWallManager.getInstance(this).setRequestCount(20);
            Logger.i("youmi", "有米--size--4");
            DiyOfferWallManager.getInstance(this).loadOfferWallAdList(appType,true,new AppSummaryDataInterface() {
                @Override
                public void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList adList) {
                    Logger.i("youmi", "有米--size---4--集合大小：" + adList.size());
                    youmiGame = true;
                    if (adList != null) {
                        youMiGameList = adList;
                        if(!owaGame){
                            youxis.removeAll(youxis);
                        }
                        // Youmi's games from an earlier load give way to this one's.
                        for(int i = youxis.size() - 1;i>=0;i--){
                            if("YOUMI".equals(youxis.get(i).getSource())){
                                youxis.remove(i);
                            }
                        }
                        int size = adList.size();
                        if(size>showSize){
                            size = showSize;
                        }
                        for (int i = 0; i < size; i++) {
                            YouYouXiBean youxi = new YouYouXiBean();
                            AppSummaryObject ad = adList.get(i);
                            youxi.setAppPicUrl(ad.getIconUrl());
                            Logger.i("youmi", "有米--游戏--getAppName=" + ad.getAppName());
                            youxi.setAppType(4);
                            youxi.setTitle(ad.getAppName());
                            youxi.setSource("YOUMI");
                            youxis.add(i,youxi);
                        }
                        handler.sendEmptyMessage(YOUXI);
                    }
                }
                @Override
                public void onLoadAppSumDataFailed() {
                    Logger.i("youmi", "有米--5---数据没有获取到：");
                    youmiGame = true;
                    handler.sendEmptyMessage(YOUXI);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** -----------------获取广告--------------------- **/
    private void getAd(String path) {
        // The ad request and the image download run in GetAdTask; the banner is changed only in
        // onPostExecute, on the main thread.
        GetAdTask adTask = new GetAdTask();
        adTask.execute(new String[] { path });
    }
    /**
     * Fetches the ad list and, only when the first entry's description is "1", downloads and
     * decodes its picture. Every other case, including a failed download, yields null, and the
     * banner keeps its current background.
     */
    private class GetAdTask extends AsyncTask<String, Void, Bitmap>{
        @Override
        protected Bitmap doInBackground(String... params) {
            String datapath = params[0];
            Bitmap bitmap = null;
            String result = HomeDataNetUtil.queryStringForGetEbook(datapath);
            ArrayList<YouBean> ads = GetData.parserData(result);// 下载到的插件数据
            if (ads != null && ads.size() != 0) {
                YouBean ad = ads.get(0);
                if (ad.getDescription()!= null&& ad.getDescription().equals("1")) {
                    Logger.i("Ad", "异步获取到广告图片链接");
                    String path = ad.getAppPicUrl();
                    HttpEntity entity;
                    try {
                        Logger.i("Ad", "异步获取到广告图片链接---1");
                        entity = AsyncImageHttpUtils.getEntity(path,null, 1);
                        if (entity != null) {
                            Logger.i("Ad", "异步获取到广告图片链接---2");
                            byte[] data = EntityUtils.toByteArray(entity);
                            bitmap = AsyncImageBitmapUtils.getBitmap(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
        protected void onPostExecute(Bitmap result) {
            if(result!=null){
                Logger.i("Ad", "异步获取到广告图片链接====3");
                fl_main_guang.setBackgroundDrawable(new BitmapDrawable(result));
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Opens WebViewActivity with whatever the bundle carries: a URL, a search key or a YouBean,
     * depending on the caller.
     */
    private void loadWebView(Bundle bundle){
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /***************************   滑动     *****************************************/
    int preY=-1;
    /**
     * isDing means the panel snapped to the picture's bottom edge during this drag; isMove means
     * at least one move has arrived since the last release.
     */
    boolean isDing = false;
    boolean isMove = false;
    /**
     * Pass-through mode: the listener consumes nothing, so the scroll view scrolls as usual. It is
     * set at start-up and after a drag is released without snapping.
     */
    private void setOnTouchScrollViewS() {
        webViewScroll = true;
        sl_home_touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * Drag mode, entered after a downward fling near the top: the listener consumes every event,
     * so the scroll view stays pinned at 0 while the finger moves the bottom panel.
     */
    private void setOnTouchScrollView() {
        Logger.i("OnTouch", "webview滚动到顶部了 -------------1");
        webViewScroll = false;
        sl_home_touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.i("OnTouch", "webview滚动到顶部了 -------------2");
                        isMove = true;
                        moveY = (int)event.getRawY();
                        // Delta since the previous move, because downY is reset after each step
                        // below.
                        int dy = moveY - downY;
                        int leftX = ll_main_bottom.getLeft();
                        int leftY = ll_main_bottom.getTop();
                        int rightX = ll_main_bottom.getRight();
                        int rightY = ll_main_bottom.getBottom();

                        // The panel's top may move only between 0 and the picture's height. With a
                        // 300-pixel picture and the top at 100, a 50-pixel downward move lays the
                        // panel out at 150. A top landing between 297 and 300 is snapped to
                        // exactly 300 and sets isDing.
                        if (leftY + dy >= 0 && leftY + dy <= iv_main_meipai.getHeight()) {
                            ll_main_bottom.layout(leftX, leftY + dy, rightX, rightY
                                    + dy);
                            if (leftY + dy <= iv_main_meipai .getHeight() && leftY + dy >= iv_main_meipai.getHeight() - 3) {
                                ll_main_bottom.layout(leftX,  iv_main_meipai.getHeight(), rightX, iv_main_meipai.getHeight()+ ll_main_bottom.getHeight());
                                isDing =true;
                            }
                            else {
                                isDing = false;
                            }
                        }

                        downY = (int) event.getRawY();

                        // Keeps the scroll view at its top while the panel is being dragged.
                        sl_home_touch.scrollTo(0, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A snapped panel stays where it is, and a tap with no move changes
                        // nothing. Any other release puts the panel back at initBottomTop and
                        // returns to pass-through scrolling.
                        if(isDing||!isMove){
                            isDing = false;
                        }else{
                            Logger.i("OnTouch", "webview滚动到顶部了 -------------3");
                            ll_main_bottom.layout(ll_main_bottom.getLeft(), initBottomTop, ll_main_bottom.getWidth(), ll_main_bottom.getHeight() + initBottomTop);
                            sl_home_touch.requestFocus();
                            setOnTouchScrollViewS();
                            isMove = false;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


    /****************************** 手势     *****************************************/
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{

        /**
         * A fling counts as downward only when it moves more than 20 pixels, and upward flings do
         * nothing. A downward fling while the scroll view is less than one screen height from its
         * top switches touches to drag mode.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if(e1.getY()-e2.getY()>0){//向上滑动
            }else if(e2.getY()-e1.getY()>20){//向下滑动
                Logger.i("OnTouch", "手势 ---向下");
                int y = sl_home_touch.getScrollY();
                Logger.i("OnTouch", "手势 ---向下----滚动的距离："+y);
                if(sl_home_touch.getScrollY()<screenHeight){
                    Logger.i("OnTouch", "webview滚动到顶部了---滚动的距离:-"+sl_home_touch.getScrollY());
                    setOnTouchScrollView();
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }




    /**
     * Records the bottom panel's top once layout is done. This runs on every focus change, so the
     * value is refreshed each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initBottomTop = ll_main_bottom.getTop();
        Log.i("tran", "距离顶部的高度：" + initBottomTop);
    }


    /**
     * Sets the content view and prepares what needs no views: screen size, the preferences file,
     * the gesture detector, row sizes in pixels, both ad libraries, the receivers, the download
     * service and the bundled icons. On first launch the seven row caches are seeded from assets
     * and the flag is cleared, so showData finds data even when offline.
     */
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_main);
        // 配置万普广告平台
        AppConnect.getInstance(Contants.WANPU_APP_ID, "default", this);

        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        sp_data = getSharedPreferences("sp_home_data", MODE_PRIVATE);
        first = sp_data.getBoolean("first", true);

        detector = new GestureDetector(new MyGestureListener());

        xiaoShuoColumnWith = Dip2PxUtil.dip2px(this, 75);
        xiaoShuoHSpacing = Dip2PxUtil.dip2px(this, 10);
        shiPinColumnWith = Dip2PxUtil.dip2px(this, 75);
        shiPinHSpacing = Dip2PxUtil.dip2px(this, 10);
        HuanSuanColumnWith = Dip2PxUtil.dip2px(this, 120);
        HuanSuanHSpacing = Dip2PxUtil.dip2px(this, 10);

        // 初始化有米广告平台
        AdManager.getInstance(this).init("YOUR_YOUMI_APP_ID",
                "YOUR_YOUMI_APP_SECRET", false);//有米积分墙

        DiyOfferWallManager.getInstance(this).onAppLaunch();//有米应用统计

        registerStopTaskReceive(this);//注册广播------删除下载任务时
        registerLowMemoryReceiver();
        registerUserReceiver();

        startService();//文件下载器

        copyData();//daohang

        copyDataShiPin();

        copyDataXiaoShuo();


        // The flag is committed only after all seven saveData calls. A failing asset read is
        // logged and skipped, and that row's cache stays empty until a fetch fills it.
        if (first) {//获取数据---刚开始安装的时候
            Logger.i("saveData", "第一次安装了");

            saveData("daohang");
            saveData("shipin");
            saveData("xiaoshuo");
            saveData("shoufa");
            saveData("youxi");
            saveData("huasuan");
            saveData("huasuan2");

            SharedPreferences.Editor editor1 = sp_data.edit();
            editor1.putBoolean("first", false);
            editor1.commit();

        }
        mMyHandlerUserPlayTime = new MyHandlerUserPlayTime(this);

        //增加推荐信息
        AppConnect.getInstance(this).initAdInfo();
        isShowAd = false;
    }

    /**
     * Folder on external storage that receives icons copied out of the assets.
     */
    String parrentString = Environment.getExternalStorageDirectory() + "/browser/icon/";

    /**
     * Copies eight navigation icons from the daohang asset folder into parrentString, one file at
     * a time. A file already present is never overwritten, so a changed asset does not replace it.
     * An exception on one file is logged, and the loop goes on with the next.
     */
    private void copyData() {
        for (int i = 0; i < 8; i++) {
            String imageName = null;
            switch (i) {
                case 0:
                    imageName = "d_baidu509.png";
                    break;
                case 1:
                    imageName = "d_fenghuang512.png";
                    break;
                case 2:
                    imageName = "d_jingdong518.png";
                    break;
                case 3:
                    imageName = "d_taobao506.png";
                    break;
                case 4:
                    imageName = "d_tentxun524.png";
                    break;
                case 5:
                    imageName = "d_tudou521.png";
                    break;
                case 6:
                    imageName = "d_wangyi527.png";
                    break;
                case 7:
                    imageName = "d_xinlang515.png";
                    break;
            }

            // The existence check covers the whole copy: an icon is written only when its file is
            // missing.
            File file = new File(parrentString, imageName);// 如果已经存在
            InputStream inputStream;
            try {
                if (!file.exists()) {// 创建文件

                    File parrentFile = new File(parrentString);
                    if (!parrentFile.exists()) {
                        parrentFile.mkdirs();
                    }
                    File savefile = new File(parrentFile, imageName);
                    if (!savefile.exists()) {
                        savefile.createNewFile();
                    }

                    inputStream = getAssets().open("daohang/" + imageName);
                    FileOutputStream fos = new FileOutputStream(savefile);
                    BufferedInputStream bis = new BufferedInputStream(
                            inputStream);
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = bis.read(buffer)) != -1) {// 往输出流中写入文件
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    bis.close();
                    inputStream.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same copy as copyData, for four video icons from the shipin asset folder.
     */
    private void copyDataShiPin() {
        for (int i = 0; i < 4; i++) {
            String imageName = null;
            switch (i) {
                case 0:
                    imageName = "fangxinzhongjiezhe582.png";
                    break;
                case 1:
                    imageName = "lingjiayuanfu585.png";
                    break;
                case 2:
                    imageName = "xiangaishinian588.png";
                    break;
                case 3:
                    imageName = "xiaoshidai2591.png";
                    break;
            }

            File file = new File(parrentString, imageName);// 如果已经存在
            InputStream inputStream;
            try {
                if (!file.exists()) {// 创建文件

                    File parrentFile = new File(parrentString);
                    if (!parrentFile.exists()) {
                        parrentFile.mkdirs();
                    }
                    File savefile = new File(parrentFile, imageName);
                    if (!savefile.exists()) {
                        savefile.createNewFile();
                    }

                    inputStream = getAssets().open("shipin/" + imageName);
                    FileOutputStream fos = new FileOutputStream(savefile);
                    BufferedInputStream bis = new BufferedInputStream(
                            inputStream);
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = bis.read(buffer)) != -1) {// 往输出流中写入文件
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    bis.close();
                    inputStream.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same copy as copyData, for three ebook icons from the xiaoshuo asset folder.
     */
    private void copyDataXiaoShuo() {
        for (int i = 0; i < 3; i++) {
            String imageName = null;
            switch (i) {
                case 0:
                    imageName = "daomubiji.png";
                    break;
                case 1:
                    imageName = "dazhuzai786.png";
                    break;
                case 2:
                    imageName = "jiaoniangyijing.png";
                    break;
            }

            File file = new File(parrentString, imageName);// 如果已经存在
            InputStream inputStream;
            try {
                if (!file.exists()) {// 创建文件

                    File parrentFile = new File(parrentString);
                    if (!parrentFile.exists()) {
                        parrentFile.mkdirs();
                    }
                    File savefile = new File(parrentFile, imageName);
                    if (!savefile.exists()) {
                        savefile.createNewFile();
                    }

                    inputStream = getAssets().open("xiaoshuo/" + imageName);
                    FileOutputStream fos = new FileOutputStream(savefile);
                    BufferedInputStream bis = new BufferedInputStream(
                            inputStream);
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = bis.read(buffer)) != -1) {// 往输出流中写入文件
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    bis.close();
                    inputStream.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Seeds one row's cache from the asset <type>.txt. The bytes are decoded as GB2312 and stored
     * under data_result_<type>, the key used by showData and getDataAsyncYou. The buffer is sized
     * from available() and filled with a single read.
     */
    private void saveData(String result) {
        try {
            InputStream inputStream = getAssets().open(result+".txt");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String text = new String(buffer, "GB2312");
            //存储
            SharedPreferences.Editor editor1 = sp_data.edit();
            editor1.putString("data_result_" + result, text);
            editor1.commit();
            Logger.i("saveData", "text="+text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, fixes the games grid at 240 dp high, and starts and binds WatchService. It
     * also creates the NetWork and SubmitUserInfo helpers that submitUserInfoLoadApp needs.
     */
    @Override
    public void setupView() {
        ll_main_bottom = (LinearLayout) findViewById(R.id.ll_main_bottom);
        sl_home_touch = (ScrollView) findViewById(R.id.sl_home_touch);
        iv_main_meipai = (ImageView) findViewById(R.id.iv_main_meipai);

        rl_main_keyword = (RelativeLayout) findViewById(R.id.rl_main_keyword);
        ll_main_seach = (LinearLayout) findViewById(R.id.ll_main_seach);
        et_main_keyword = (EditText) findViewById(R.id.et_main_keyword);

        sl_home_touch.requestFocus();
        gv_home_arrange = (GridView) findViewById(R.id.gv_home_arrange);
        ll_title_wifi = (LinearLayout) findViewById(R.id.ll_title_wifi);
        gv_shou_fa_show = (GridView) findViewById(R.id.gv_shou_fa_show);
        gv_you_xi_show = (GridView) findViewById(R.id.gv_you_xi_show);
        gv_you_xi_show.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Dip2PxUtil.dip2px(this, 240)));
        fl_main_guang = (FrameLayout) findViewById(R.id.fl_main_guang);

        gv_xiaoshuo_show = (GridView) findViewById(R.id.gv_xiaoshuo_show);
        gv_shi_pin_show = (GridView) findViewById(R.id.gv_shi_pin_show);

        gv_hua_suan_show_1 = (GridView) findViewById(R.id.gv_hua_suan_show_1);
        gv_hua_suan_show_2 = (GridView) findViewById(R.id.gv_hua_suan_show_2);
        intent = new Intent(this,
                WatchService.class);
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        mNetWork = new NetWork(this);
        mSubmitUserInfo = new SubmitUserInfo();
    }

    private void startService() {
        Intent intent = new Intent(this, TaskLoadService.class);
        startService(intent);
    }
    /**
     * After the base logic, fills every row from the cache; network fetches come later through the
     * network and login callbacks below.
     */
    @Override
    protected void logic() {
        super.logic();
        getData();
    }


    /**
     * Created in setupView and used only by submitUserInfoLoadApp.
     */
    NetWork mNetWork;
    SubmitUserInfo mSubmitUserInfo;


    /**
     * Handles a tap in any row except navigation. The click is tracked first. The last position is
     * treated as the more tile and opens GridListActivity with a copy of the row. Other positions
     * go to an ad library, start a download or open a page. Every branch ends by reporting the
     * tapped entry.
     */
    private void onClick(String onClickName, int position, ArrayList<YouBean> youBeans) {
        Properties prop = new Properties();
        prop.setProperty("name", onClickName);
        StatService.trackCustomKVEvent(this, onClickName, prop);

        YouBean youBean = youBeans.get(position);
        Bundle bundle = new Bundle();

        if(position==(youBeans.size() - 1)){
            // 更多 works on a copy, so the row's own list stays as it is shown.
            youBeans = new ArrayList<YouBean>(youBeans);
            // The more page leaves out the AppConnect ads, recognised by their icon bitmap.
            if(youBean.getAppType() == 86){
                ArrayList<YouBean> wanpuAds = new ArrayList<YouBean>();
                for(int i = 0;i<jingPins.size();i++){
                    YouBean bean = jingPins.get(i);
                    if(bean.getBm()!=null){
                        wanpuAds.add(bean);
                    }
                }
                youBeans.removeAll(wanpuAds);
                //广告

            }else if(youBean.getAppType() == 4){//游戏
                // Games beyond the first showSize are added at index showSize, right after the
                // ones the row shows; with 20 offers, offers 6 to 19 are inserted there.
                if(youMiGameList.size()>showSize){
                    ArrayList<YouBean> moreYouMiGames = new ArrayList<YouBean>();
                    for(int i = showSize; i<youMiGameList.size();i++){
                        AppSummaryObject ad = youMiGameList.get(i);
                        YouYouXiBean youxi = new YouYouXiBean();
                        youxi.setAppPicUrl(ad.getIconUrl());
                        youxi.setAppType(4);
                        youxi.setTitle(ad.getAppName());
                        youxi.setSource("YOUMI");
                        moreYouMiGames.add(youxi);
                    }
                    youBeans.addAll(showSize,moreYouMiGames);
                }
            }
            bundle.putSerializable("youBeans", youBeans);
            bundle.putInt("screenHeight", screenHeight);
            Intent intent = new Intent(this,GridListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{//有展开页面
            String url = youBean.getDownloadUrl();
            if(youBean.getAppType() == 86){
                // An ad position is one below the smaller of the ad count and showSize: with 4 ads
                // that is positions 0 to 3, and with 10 ads positions 0 to 5. Those download
                // through AppConnect by ad id; other positions fall back to the entry's own
                // download URL, if any.
                if(adInfosWPRS != null&&adInfosWPRS.size()!=0&&(adInfosWPRS.size()>=showSize&&position<showSize||adInfosWPRS.size()<showSize&&position<adInfosWPRS.size())){
                    AdInfo adInfo = adInfosWPRS.get(position);
                    AppConnect.getInstance(this).downloadAd(this, adInfo.getAdId());
                }else if(url != null){
                    AddTask.addTask(MainActivity.this, youBean.getTitle(), url, 151,
                            youBean.getSize(), 151);
                }

            }else if(youBean.getAppType() == 4){//游戏
                // Same position rule for games: positions below the smaller of the list size and
                // showSize open or download the DiyOfferWallManager app at that index.
                if(youMiGameList != null&&youMiGameList.size()!=0&&(youMiGameList.size()>=showSize&&position<showSize||youMiGameList.size()<showSize&&position<youMiGameList.size())){
                    AppSummaryObject youMiAppObject = youMiGameList.get(position);
                    // 使用积分墙接口，传入需要跳转或下载的应用对象
                    DiyOfferWallManager.getInstance(MainActivity.this).openOrDownloadApp(youMiAppObject);
                }else if(url != null){
                    AddTask.addTask(MainActivity.this, youBean.getTitle(), url, 151,
                            youBean.getSize(), 151);
                }
            }else{//其他有展开页面和下载页面
                // A URL ending in .apk is queued as a download; anything else opens a page, with
                // video entries (appType 7) opening in ShiPinWebViewActivity.
                if (isAPK(url)) {//下载---apk下载
                    AddTask.addTask(MainActivity.this, youBean.getTitle(), url, 151,
                            youBean.getSize(), 151);
                } else {// 展开页面
                    bundle.putSerializable("youBean", youBean);
                    if(youBean.getAppType() == 7){//视频
                        Intent intent = new Intent(this,ShiPinWebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        loadWebView(bundle);
                    }
                }
            }
        }
        // The download URL is sent as the id field.
        submitUserInfoLoadApp(youBean.getTitle(),youBean.getDownloadUrl(),youBean.getAppType());

    }


    /**
     * Reads the MAC address, BSSID, Wi-Fi name, IP and current time on the calling thread. It then
     * sends them, with the entry's title, URL and type, from a new thread so the network call
     * stays off the main thread.
     */
    private void submitUserInfoLoadApp(final String name,final String id,final int typeCode) {
        final String mac = mNetWork.getMacAdddress(this);
        final String bssid = mNetWork.getBssid(this);
        final String network = mNetWork.getCurrentWiFiName(this);
        final String networkip = mNetWork.getipAdddress(this)+"";
        final String currentTime = System.currentTimeMillis()+"";
        new Thread(){
            public void run() {
                mSubmitUserInfo.submitUserInfoLoadApp("", mac, bssid, "","v1.0.1",network,networkip,name,id,currentTime,typeCode);
            };
        }.start();
    }

    /**
     * Asks ChannelNet for the remote server on a new thread, and only while
     * GlobalParmer.ServiceName is null or empty.
     */
    private void initRemoteServier() {
        if(GlobalParmer.ServiceName == null || GlobalParmer.ServiceName.length() == 0){
            new Thread(){
                public void run() {
                    mChannelNet.getRemoteServier();
                }
            }.start();
        }
    }


    /**
     * Registers the Wi-Fi result receiver, starts in pass-through scrolling and wires every click.
     * Each row's grid passes its own list and a tracking event name to onClick.
     */
    @Override
    // 设置监听器
    protected void setListenter() {
        super.setListenter();
        //-------------------WiFi广播-------------------
        mBroadcastReceiverUtil.registerConnYoWiFiResultReceive(this);
        setOnTouchScrollViewS();

        fl_main_guang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isFan of 0 opens AdActivity; any other value opens the fixed page in
                // WebViewActivity.
                if (isFan == 0) {
                    Intent intent = new Intent(MainActivity.this,
                            AdActivity.class);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "http://m.adpartner.example");
                    Intent intent = new Intent(MainActivity.this,
                            WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        gv_shi_pin_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onClick("onClickVideo", position,shiPins);
            }
        });

        gv_xiaoshuo_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onClick("onClickEbook", position,xiaoShuos);
            }
        });

        ll_title_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WiFi.getInstance(
                        MainActivity.this.getApplicationContext())
                        .startScan();
                Intent intent = new Intent(MainActivity.this,
                        WiFiListActivity.class);
                startActivity(intent);

            }
        });

        gv_you_xi_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.i("OnClick", "点击了小说");
                onClick("onClickGame", position,youxis);
            }

        });
        gv_shou_fa_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.i("OnClick", "点击了小说");
                Logger.i("WPRS", "setListener---jingPins的个数："+jingPins.size());
                onClick("onClickApp", position,jingPins);
            }

        });

        gv_hua_suan_show_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.i("OnClick", "点击了小说");
                onClick("onClickPrivilege", position, huaSuans);
            }
        });

        gv_hua_suan_show_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.i("OnClick", "点击了小说");
                onClick("onClickNumerical", position, shuMas);
            }
        });


        // Navigation entries have no more tile and no ad handling: .apk URLs download, and
        // anything else opens a page.
        gv_home_arrange.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.i("OnClick", "点击了小说");
                Properties prop = new Properties();
                prop.setProperty("name", "onClickNav");
                StatService
                        .trackCustomKVEvent(MainActivity.this, "onClickNav", prop);
                YouBean youBean = daoHangs.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("youBean", youBean);
                String url = youBean.getDownloadUrl();
                if (isAPK(url)) {//下载---apk下载
                    AddTask.addTask(MainActivity.this, youBean.getTitle(), url, 151,
                            youBean.getSize(),151);
                } else {// 展开页面
                    loadWebView(bundle);
                }
                submitUserInfoLoadApp(youBean.getTitle(),youBean.getDownloadUrl(),youBean.getAppType());
            }
        });

        et_main_keyword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("OnClick", "点击了输入框");
                et_main_keyword.requestFocus();

            }
        });

        ll_main_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("OnClick", "点击了搜索");
                String key = et_main_keyword.getText().toString().trim();
                // The key is trimmed first, so a blank entry shows the toast instead of starting a
                // search.
                if (key != null && key.length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("seachKey", key);
                    loadWebView(bundle);
                } else {
                    Toast.makeText(MainActivity.this, "搜索关键字为空", 500).show();
                }
            }
        });

    }

    /**
     * Only a URL ending in .apk counts; null gives false.
     */
    private boolean isAPK(String url) {//判断链接的类型：
        return url != null && url.endsWith(".apk");

    }

    /**
     * Starts play-time counting on each resume.
     */
    @Override
    protected void onResumeChild() {
        super.onResumeChild();
        Logger.i("NetWorkStateManager", "MainActivity.java---onResumeChild-- ");
        mMyHandlerUserPlayTime.sendEmptyMessage(GlobalConstants.HANDLE_STARTPLAY);
    }


    /**
     * Ends play-time counting and resets both callback counters, so after the next resume the
     * first network or login report fetches every row again.
     */
    @Override
    protected void onPauseChild() {
        super.onPauseChild();
        mMyHandlerUserPlayTime.sendEmptyMessage(GlobalConstants.HANDLE_ENDPLAY);
        countnetWorkEnable = 0;
        countSuccessClild = 0;
    }


    /***************************** 建立服务 *****************************************/
    ChannelNet mChannelNet = new ChannelNet();
    /**
     * isFan picks the banner's target in setListenter. The two counters limit the network and
     * login callbacks to one round of fetches each between pauses.
     */
    int isFan = 1;
    int countnetWorkEnable = 0;
    int countSuccessClild = 0;


    /**************************** 绑定服务 *****************************************/
    // 与服务之间交换数据
    private WatchService mService = new WatchService();
    // 桥梁
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        // Casts the binder to WatchService.ServiceBinder to reach the running service; the cast
        // holds only for binders that come from WatchService.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("onServiceConnected");
            WatchService.ServiceBinder serviceBind = (WatchService.ServiceBinder) service;
            mService = serviceBind.getService();
        }
    };

    /**
     * Undoes what loadLayout, setupView and setListenter set up: it unbinds the service,
     * unregisters the four receivers and closes both ad libraries' sessions.
     */
    @Override
    protected void onDestroyChild() {
        super.onDestroyChild();

        unbindService(connection);

        mBroadcastReceiverUtil.unRegisterConnYoWiFiResultReceive();//取消WiFi注册
        unRegisterStopTaskReceive(this);//取消任务的广播
        unRegisterLowMemoryReceiver();
        unRegisterUserReceiver();
        AppConnect.getInstance(this).close();//关闭积分

        //有米应用统计
        DiyOfferWallManager.getInstance(this).onAppExit();
        isShowAd = false;
    }

    /**
     * False after plain network access and true after a Wi-Fi login; the handler uses it to decide
     * whether the games and featured rows wait for both of their sources.
     */
    boolean isWiFi;
    /**
     * Runs its fetches only for the first report since the last pause: the banner (at most once
     * per activity), all rows from path_outer, the remote server name, the games and the
     * AppConnect ads.
     */
    @Override
    public void netWorkEnableClild() {
        Logger.i("NetWorkStateManager", "MainActivity.java---netWorkEnableClild-- ");
        if(countnetWorkEnable<1){
            if (!isShowAd) {
                getAd(path_outer+path_ad);//广告
                isShowAd = true;
            }
            getDataAsyncOuter();

            initRemoteServier();

            getDataYMGame(DiyOfferWallManager.REQUEST_GAME);

            // Lets the two ad-fed rows redraw on each source's report instead of waiting for both.
            isWiFi = false;
            getDataWPRS();//---有网的时候获取网络数据
        }
        countnetWorkEnable++;

    }

    /**
     * Login counterpart of netWorkEnableClild. It uses path_inner and sets isWiFi to true, so the
     * games and featured rows redraw only once both of their sources have reported.
     */
    @Override
    public void yowifiIsLoginSuccessClild() {
        Logger.i("NetWorkStateManager", "MainActivity.java---yowifiIsLoginSuccessClild-- ");
        if(countSuccessClild<1){
            if (!isShowAd) {
                getAd(path_inner+path_ad);//广告
                isShowAd = true;
            }
            getDataAsync();

            initRemoteServier();

            getDataWPRS();//万普数据
            getDataYMGame(DiyOfferWallManager.REQUEST_GAME);
            isWiFi = true;
        }
        countSuccessClild++;
    }

    @Override
    public void yowifiIsLoginFailClild() {
        Logger.i("NetWorkStateManager", "MainActivity.java---yowifiIsLoginFailClild-- ");
    }

    @Override
    public void netWorkNoEnableClild() {
        Logger.i("NetWorkStateManager", "MainActivity.java---netWorkNoEnableClild-- ");

    }

    /**
     * Polls AppConnect.getAdInfoList up to 11 times, one second apart while the list is empty, so
     * a slow list takes about eleven seconds at most. A lost connection ends the task at once
     * without marking the source as reported. On success the list is handed to the main thread.
     * After the last empty try, the source is marked as reported and the featured row is redrawn.
     */
    private class GetDiyAdTask extends AsyncTask<Void, Void, Boolean> {
        List<AdInfo> list;
        Context context;


        GetDiyAdTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try{
                Logger.i("WPRS", "万普总数 为空---1-");
                for (int i = 0; i <= 10; i++) {
                    if (!new SDKUtils(context).isConnect())// 首先要确保手机是已连接到互联网，如没有则不往下执行
                    {
                        return null;
                    }
                    Logger.i("WPRS", "万普总数 -Task");
                    list = AppConnect.getInstance(context).getAdInfoList();
                    if (list == null || list.isEmpty()) {
                        try {
                            Thread.sleep(1000);// 要是数据暂时没成功的话就暂停1秒后再尝试
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.i("WPRS", "万普总数 -Task--不为空--"+list.size());
                        // The apps row's list is read by its grid, so it changes on the UI thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adInfosWPRS = list;
                                disWPRSData();
                            }
                        });
                        return null;
                    }
                }
                Logger.i("WPRS", "万普总数 为空");
                wanpuJingPin = true;
                handler.sendEmptyMessage(SHOUFA);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }




    /** 内存不足广播 **/
    public void registerLowMemoryReceiver() {
        // The receiver is created once and reused; unRegisterLowMemoryReceiver sets it to null, so
        // a second unregister does nothing.
        if (mLowMemoryReceiver == null) {
            mLowMemoryReceiver = new LowMemoryReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Listens for the app's own low-memory action; the priority orders it among receivers of
        // an ordered broadcast.
        filter.addAction("com.syranix.action.LOW_MEMORY");
        filter.setPriority(1000);
        registerReceiver(mLowMemoryReceiver, filter);
        Logger.i("NetWorkStateManager", "MainActivity.java---registerLowMemoryReceiver---广播注册成功 ");
    }

    /**
     * Restarts and rebinds WatchService through the handler's 7788 message.
     */
    class LowMemoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("NetWorkStateManager", "MainActivity.java---接到内存不足的广播 ");
            handler.sendEmptyMessage(7788);
        }
    }
    public void unRegisterLowMemoryReceiver() {
        if (mLowMemoryReceiver != null) {
            unregisterReceiver(mLowMemoryReceiver);
            mLowMemoryReceiver = null;
            Logger.i("NetWorkStateManager", "MainActivity.java---unRegisterLowMemoryReceiver---广播注销成功 ");
        }
    }


    /** 解锁 **/
    public void registerUserReceiver() {
        // Registers for ACTION_USER_PRESENT, which is sent when the device is unlocked, at the
        // highest priority value.
        if (mUserReceiver == null) {
            mUserReceiver = new UserReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mUserReceiver, filter);
        Logger.i("NetWorkStateManager", "MainActivity.java---registerUserReceiver---广播注册成功 ");
    }

    /**
     * On unlock, restarts WatchService through the handler and posts a notification through
     * YoWiFiNotification.
     */
    class UserReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("NetWorkStateManager", "MainActivity.java---UserReceiver.class---接到广播---");
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                Logger.i("NetWorkStateManager", "MainActivity.java---UserReceiver.class---接到广播---actiont也对");
                handler.sendEmptyMessage(7788);
                mYoWiFiNotification.pushYoWiFiNotiIsYou("Main.java--接到user广播，重新启动服务了");
            }
        }
    }
    public void unRegisterUserReceiver() {
        if (mUserReceiver != null) {
            unregisterReceiver(mUserReceiver);
            mUserReceiver = null;
            Logger.i("NetWorkStateManager", "MainActivity.java---unRegisterUserReceiver---广播注销成功 ");

        }
    }

    /**
     * Registers one StopTaskReceive for the nine task actions, numbered 1 to 9.
     */
    public void registerStopTaskReceive(Context context) {//删掉下载任务
        IntentFilter filter = new IntentFilter();
        if (mStopTaskReceive == null) {
            mStopTaskReceive = new StopTaskReceive();
        }
        filter.addAction("com.syranix.action.delete_stop_task_service1");
        filter.addAction("com.syranix.action.delete_stop_task_service2");
        filter.addAction("com.syranix.action.delete_stop_task_service3");
        filter.addAction("com.syranix.action.delete_stop_task_service4");
        filter.addAction("com.syranix.action.delete_stop_task_service5");
        filter.addAction("com.syranix.action.delete_stop_task_service6");
        filter.addAction("com.syranix.action.delete_stop_task_service7");
        filter.addAction("com.syranix.action.delete_stop_task_service8");
        filter.addAction("com.syranix.action.delete_stop_task_service9");
        context.registerReceiver(mStopTaskReceive, filter);
    }
    StopTaskReceive mStopTaskReceive;
    /**
     * Unregisters the receiver and sets it to null, so a second call does nothing.
     */
    public void unRegisterStopTaskReceive(Context context) {
        if (mStopTaskReceive != null) {
            context.unregisterReceiver(mStopTaskReceive);
            mStopTaskReceive = null;
        }
    }

}
