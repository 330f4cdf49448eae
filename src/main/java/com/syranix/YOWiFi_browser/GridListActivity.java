/*
 * Shows one category of app items in a grid and pages more in as the user scrolls. onCreate takes
 * the first page from the intent, builds the list address from the first item's type, and picks
 * the column count and item layout by that type. While the activity is resumed, a receiver for the
 * scroll-bottom broadcast calls scrollBottom. That method fetches the next page with
 * LoadDataAsyncTask, appends the parsed items to youBeans and has the handler refresh the adapter.
 * Tapping an item either queues an apk download or opens a web view.
 */
package com.syranix.YOWiFi_browser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syranix.YOWiFi_browser.adapter.GridListAdapter;
import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.interface1.ScrollBottom;
import com.syranix.YOWiFi_browser.receiver.ScrollReceiver;
import com.syranix.YOWiFi_browser.util.AddTask;
import com.syranix.YOWiFi_browser.util.GetData;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.LoadDataAsyncTask;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;

public class GridListActivity extends Activity implements ScrollBottom{
	private static final String TAG = "GameWebView";
	private GridView gv_list_show;
	ArrayList<YouBean>youBeans;
	String url;
	private LinearLayout ll_grid_footer;
	private ImageView iv_listview_footer_progress;
	private ImageView ll_gridlist_back;
	private RelativeLayout rl_list_progress;
	Animation loadAnim;
	private ProgressDialog pd;
	ScrollReceiver mScrollReceiver;
	private GridListAdapter mGridListAdapter;
	private LinearLayout  ll_gridlist_nav;
	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity; any
	 * message, whatever its what value, only refreshes the grid, which lets the load callback
	 * trigger the redraw through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Logger.i("ListData", "url=之后，result=-----3");
			mGridListAdapter.notifyDataSetChanged();
		};
	};
	/**
	 * Set once a page comes back empty and never cleared, so after that no further scroll triggers
	 * a request.
	 */
	boolean isLoadingEmpty = false;
	/**
	 * True while a page request is in flight; scrollBottom ignores the broadcast until the
	 * callback clears it, so only one request runs at a time.
	 */
	boolean isLoadGameDataing = false;
	/**
	 * Offset of the next page; it grows by 20 after each non-empty page, so the first scroll asks
	 * start=21 and the next start=41, while end stays 20.
	 */
	int start = 21;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		gv_list_show=(GridView) findViewById(R.id.gv_list_show);
			// The extras must carry a non-empty youBeans list: its first element's app type picks
			// both the request address and the layout, and an empty list throws at get(0).
			youBeans=(ArrayList<YouBean>) getIntent().getExtras().getSerializable("youBeans");
			int screenHeight=getIntent().getExtras().getInt("screenHeight");
			// Written as a literal equal to GlobalParmer's base address plus SPEEDAPPOWA, so
			// changing those fields does not move this request.
			url="http://172.16.0.3:80/"+"youwifi-wap/filemanager/findYoWifiAppList"+"?appType="+youBeans.get(0).getAppType()+"";
			Logger.i("ListData", "url="+url);
			ll_grid_footer = (LinearLayout) findViewById(R.id.ll_grid_footer);
			iv_listview_footer_progress = (ImageView) findViewById(R.id.iv_listview_footer_progress);
			ll_gridlist_back=(ImageView) findViewById(R.id.ll_gridlist_back);
			pd=new ProgressDialog(this);
			rl_list_progress = (RelativeLayout) findViewById(R.id.rl_list_progress);
			ll_gridlist_nav=(LinearLayout) findViewById(R.id.ll_gridlist_nav);
			int type=youBeans.get(0).getAppType();
			// Must run before any page arrives, since the handler refreshes the adapter that is
			// set up here.
			setAdapter(type);			
			initAnimation();
			setListenter();
			Logger.i("GridListActivity", "screenHeight = "+screenHeight);
		}


	// 按类型设置列数和适配器
	private void setAdapter(int type) {
		// Types 4 and 86 get four columns with the game item layout, 2 and 7 three columns with
		// the novel layout, and 87 and 88 two columns; any other type leaves the grid without an
		// adapter and mGridListAdapter unset.
		switch(type){
		case 4://游戏
			gv_list_show.setNumColumns(4);
		mGridListAdapter=new GridListAdapter(this, youBeans, gv_list_show, R.layout.you_you_xi_list_item, R.id.iv_you_xi_list_icon, R.id.tv_you_xi_list_title);
		gv_list_show.setAdapter(mGridListAdapter);			
			break;
		case 2://小说、漫画						
			gv_list_show.setNumColumns(3);
			mGridListAdapter=new GridListAdapter(this, youBeans, gv_list_show, R.layout.you_xiao_shuo_list_item, R.id.iv_xiao_shuo_list_icon, R.id.tv_xiao_shuo_list_title);
			gv_list_show.setAdapter(mGridListAdapter);
			break;
		case 7://图书
			gv_list_show.setNumColumns(3);
			mGridListAdapter=new GridListAdapter(this, youBeans, gv_list_show, R.layout.you_xiao_shuo_list_item, R.id.iv_xiao_shuo_list_icon, R.id.tv_xiao_shuo_list_title);
			gv_list_show.setAdapter(mGridListAdapter);
			break;
		case 86://近期大热
			gv_list_show.setNumColumns(4);
			mGridListAdapter=new GridListAdapter(this, youBeans, gv_list_show, R.layout.you_you_xi_list_item, R.id.iv_you_xi_list_icon, R.id.tv_you_xi_list_title);
			gv_list_show.setAdapter(mGridListAdapter);
			
			break;
		case 87://免费手游
			gv_list_show.setNumColumns(2);
			mGridListAdapter=new GridListAdapter(this, youBeans, gv_list_show, R.layout.you_hua_suan_list_item, R.id.iv_hua_suan_list_icon, R.id.tv_hua_suan_list_title);
			gv_list_show.setAdapter(mGridListAdapter);
			
			break;
		case 88://热门免费
			gv_list_show.setNumColumns(2);
			mGridListAdapter=new GridListAdapter(this, youBeans, gv_list_show, R.layout.you_hua_suan_list_item, R.id.iv_hua_suan_list_icon, R.id.tv_hua_suan_list_title);
			gv_list_show.setAdapter(mGridListAdapter);
			
			break;	
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 注册 接受
		registerScrollBottom(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Tells MainActivity's static handler that play time ends whenever this screen leaves the
		// foreground; it relies on that handler being set up already.
		MainActivity.mMyHandlerUserPlayTime.sendEmptyMessage(GlobalConstants.HANDLE_ENDPLAY);
		unRegisterScrollBottom();
	}
	protected void setListenter() {		
		gv_list_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes youBeans, the same list that pages are appended to, so a
				// click maps to the item at that cell as long as the adapter shows that list.
				YouBean youBean = youBeans.get(position);
				String url = youBean.getDownloadUrl();
				// Only a download link ending in .apk is queued as a download; a null or other
				// link opens a page instead, the video web view for type 7 and the plain web view
				// otherwise.
				if (url != null && url.endsWith(".apk")) {
					AddTask.addTask(GridListActivity.this, youBean.getTitle(), url, 151,
							youBean.getSize(), 151);
				} else {
					Intent intent = new Intent(GridListActivity.this, youBean.getAppType() == 7
							? ShiPinWebViewActivity.class : WebViewActivity.class);
					intent.putExtra("youBean", youBean);
					startActivity(intent);
				}
			}
		});
		ll_gridlist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress overlay shows while the activity closes; onDestroy hides it again.
				rl_list_progress.setVisibility(View.VISIBLE);
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i("GridListActivity", "onDestory");
		rl_list_progress.setVisibility(View.GONE);
	}
	private void initAnimation() {
		// Makes one full turn about the view's centre every 2000 ms at constant speed, repeating
		// until clearAnimation stops it when a page load ends.
		loadAnim = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loadAnim.setDuration(2000);
		loadAnim.setInterpolator(new LinearInterpolator());
		loadAnim.setRepeatCount(Animation.INFINITE);
	}
	// 用于在滑动到底部时获取数据
	@Override
	public void scrollBottom() {
		Logger.i("AsyncImageCache", "GridViewPullActivity1.java中处理滑动到底部，显示");
		Logger.i("AsyncImageCache", "=GlobalParmer.isLoadGameDataing=== "+isLoadGameDataing);
		// Both guards must pass: one request at a time, and none once the list is known to be
		// exhausted.
		if (!isLoadGameDataing && !isLoadingEmpty) {
			isLoadGameDataing = true;
			ll_grid_footer.setVisibility(View.VISIBLE);
			iv_listview_footer_progress.startAnimation(loadAnim);
			// Each page asks from the list's own address, so start and end are given once.
			String pageUrl=url+"&start="+start+"&end="+20;
			LoadDataAsyncTask task = new LoadDataAsyncTask(
					new LoadDataAsyncTask.LoadDataCallback() {
						@Override
						public void beforeDataLoad() {
							Logger.i("ListData", "加载数据之前");
						}
						
						@Override
			
						public void afterDataLoad(String result) {
							Logger.i("ListData", "");
							try {
								if (result != null) {
									Logger.i("ListData", ""+result);
									ArrayList<YouBean> shiPinsUpdate = GetData.parserData(result);
									// For a non-empty page, the items are appended, the grid is
									// refreshed through the handler and start moves on by 20; a
									// null or empty parse result instead marks the list exhausted
									// for good.
									if (shiPinsUpdate != null && shiPinsUpdate.size() != 0) {
										
										Logger.i("ListData", "url=之后，result=-----1");
										for(YouBean shiP : shiPinsUpdate){											
											youBeans.add(shiP);
										}
										Logger.i("ListData", "url=之后，result=-----2");
										handler.sendEmptyMessage(111);
										start=start+20;
									} else {
										Toast.makeText(GridListActivity.this,
												"亲，没有数据了",300).show();
										isLoadingEmpty = true;
									}
									// Clearing the flag here lets the finally block skip its own
									// reset, so that block only acts on a null result or an
									// exception.
									isLoadGameDataing = false;
									Logger.i("wancheng", "");
									ll_grid_footer.setVisibility(View.GONE);
									iv_listview_footer_progress.clearAnimation();
								}
							} catch (Exception e) {
							    e.printStackTrace();
							} finally {
								// A failed request or page ends the load too, so the next scroll asks
								// again; INVISIBLE, unlike GONE, doesn't lay the grid out again, which
								// would report the bottom and ask again at once.
								if (isLoadGameDataing) {
									isLoadGameDataing = false;
									ll_grid_footer.setVisibility(View.INVISIBLE);
									iv_listview_footer_progress.clearAnimation();
								}
							}
						}
					});
			// Only the callback resets isLoadGameDataing, so a request that never calls back
			// blocks every later page.
			task.execute(pageUrl);
		}
	}
// 主要处理 返回键的 点击事件 逻辑
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed, so the back arrow in the layout is the only exit this screen offers.
		case KeyEvent.KEYCODE_BACK:
			// 按下back回退键
			return true;
		
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	// 用于注册接受滑动底部的广播
		public void registerScrollBottom(ScrollBottom mScrollBottom) {
			// onPause nulls the receiver, so each resume builds a fresh one bound to the given
			// callback.
			if (mScrollReceiver == null) {
				mScrollReceiver = new ScrollReceiver(mScrollBottom);
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.syranix.action.SCROLL_BOTTOM");
			registerReceiver(mScrollReceiver, filter);
		}
		
		public void unRegisterScrollBottom(){
			// The null check makes a second call harmless, and nulling the field lets the next
			// register create a new receiver.
			if(mScrollReceiver!=null){
				unregisterReceiver(mScrollReceiver);
				mScrollReceiver = null;
			}
		}
}
