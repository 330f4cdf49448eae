/*
 * Lists the browsing history from HistoricalRecordManager and lets the user bookmark the page the
 * caller passed in, delete one record from a long-press menu or clear them all. onCreate reads the
 * title, URL and screen height from the intent, then finds the views, creates the manager, wires
 * the listeners and fills the list, in that order, since each step uses what the one before set.
 * The list shows five rows, padded with blanks when there are fewer records, until "more" is
 * tapped; every change reloads the records and rebuilds the adapter through updateData.
 */
package com.syranix.YOWiFi_browser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syranix.YOWiFi_browser.adapter.HistoryRecordAdapter;
import com.syranix.YOWiFi_browser.bean.HistoricalRecordsBean;
import com.syranix.YOWiFi_browser.manager.HistoricalRecordManager;
import com.syranix.YOWiFi_browser.util.Contants;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;
import java.util.Stack;

public class HistoryRecordActivity extends Activity implements View.OnClickListener {
   ArrayList<HistoricalRecordsBean> historys;
	protected ListView lv_history_record;
	protected HistoricalRecordManager mHistoricalRecordManager;
	protected HistoryRecordAdapter mHistoryRecordAdapter;
	private TextView tv_historical_more;
	private RelativeLayout rl_historical_addBookMark;
	// 当前网页的地址和 标题
	protected String currentTitle;
	protected String currentUrl;
	// 用于判断添加的书签是否存在
	protected ArrayList<String> cache;
	protected int countCollect;
	private LinearLayout  rl_historical_label;
	private ImageView  iv_historical_bookmark;
	private final static int MENU_CTX_OPEN = 499999;
	private final static int MENU_CTX_DELETE = 5999999;
	int screenHeight;    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historical_record);
		currentTitle=getIntent().getStringExtra("currentTitle");
		currentUrl=getIntent().getStringExtra("currentUrl");
		// Read before setupView, which sizes the label bar from it; without the extra it is 0 and
		// the bar gets zero height.
		screenHeight=getIntent().getIntExtra("screenHeight", 0);
		// 初始化界面
		setupView();
		// 变量
		initVariable();
		// 设置监听器
		setListener();
		// 显示数据
		lvShow();
	}
	// 用于统计用户的 时间
	@Override
	protected void onPause() {
		super.onPause();
		MainActivity.mMyHandlerUserPlayTime.sendEmptyMessage(GlobalConstants.HANDLE_ENDPLAY);
	}

	private void lvShow() {
		historys = mHistoricalRecordManager.getHistoryDatas();
		Logger.i("WebLoad",
				""+historys.size());
		dataListInflater();
	}
	// 用于listview的数据充实
	private void dataListInflater() {
		int size=historys.size();
		// With five or fewer records, blank rows with id 0 and an empty title and URL are added
		// until there are five; three records get two blanks. They go into historys itself, so
		// later code treats them as items.
		if(size<=5){//小于5的时显示空的数据用于充实
			for(int i=0;i<5-size;i++){
				HistoricalRecordsBean mHistoricalRecordsBean=new HistoricalRecordsBean();
				Logger.i("WebLoad", ""+i);
				mHistoricalRecordsBean.setId(0);
				mHistoricalRecordsBean.setTitle("");
				mHistoricalRecordsBean.setUrl("");
				historys.add(mHistoricalRecordsBean);
			}
			Logger.i("WebLoad", ""+historys.size());
			mHistoryRecordAdapter = new HistoryRecordAdapter(getContext(),historys);
			lv_history_record.setSelection(historys.size()-2);
			lv_history_record.setAdapter(mHistoryRecordAdapter);
		}else{//大于5的时候进行处理，是否显示更多或 直接显示出来了
			Logger.i("WebLoad", "");
			// More than five records are cut to the first five only while the "more" label is
			// still visible; once it is gone, every row shows.
			if(tv_historical_more.getVisibility()==View.VISIBLE){
				Logger.i("WebLoad", "");
				historys= subFiveData(historys);
			}
			mHistoryRecordAdapter = new HistoryRecordAdapter(getContext(),historys);
			lv_history_record.setAdapter(mHistoryRecordAdapter);
		}
	}

	// 取最新的5条数据（列表已按新到旧排列）
	private ArrayList<HistoricalRecordsBean> subFiveData(
			ArrayList<HistoricalRecordsBean> records) {
		ArrayList<HistoricalRecordsBean> tempList=new ArrayList<>();
		int size=records.size();
		// Only called with more than five records, so indexes 0 to 4 always exist.
		for(int i=0;i<5;i++){
			tempList.add(records.get(i));
			Logger.i("WebLoad", ""+size);
		}
		return tempList;
	}

	// 将栈内的数据反转
	public ArrayList<HistoricalRecordsBean> stackReverse(ArrayList<HistoricalRecordsBean> historys){
		// Pushing every item and popping them back builds a new list in reverse order, so a, b, c
		// becomes c, b, a; the argument list is not changed.
		Stack<HistoricalRecordsBean> stack=new Stack<HistoricalRecordsBean>();
		ArrayList<HistoricalRecordsBean> tempList=new ArrayList<>();
		for(HistoricalRecordsBean t:historys){
			stack.push(t);
		}
		while(!stack.empty()){
			tempList.add(stack.pop());
		}
		return tempList;
	}
	private void setListener() {
		tv_historical_more.setOnClickListener(this);
		rl_historical_addBookMark.setOnClickListener(this);
		iv_historical_bookmark.setOnClickListener(this);
		// 设置 长按 历史记录时删除的选择
		lv_history_record.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							  ContextMenu.ContextMenuInfo menuInfo) {
							menu.setHeaderIcon(android.R.drawable.ic_dialog_info);
							menu.setHeaderTitle("");
							menu.add(2, MENU_CTX_OPEN, 1, "");
							
							menu.add(2, MENU_CTX_DELETE, 3, "");
						}
				});
	}
	private void initVariable() {
		mHistoricalRecordManager = new HistoricalRecordManager(getContext());
		cache = new ArrayList<>();
	}
	private void setupView() {
		lv_history_record = (ListView) findViewById(R.id.lv_history_record);
		tv_historical_more = (TextView) findViewById(R.id.tv_historical_more);
		rl_historical_addBookMark = (RelativeLayout) findViewById(R.id.rl_historical_addBookMark);
		rl_historical_label = (LinearLayout) findViewById(R.id.rl_historical_label);
		iv_historical_bookmark=(ImageView) findViewById(R.id.iv_historical_bookmark);
		// The label bar takes the full width and one eighteenth of the screen height by integer
		// division: 1920 gives 106 pixels.
		LinearLayout.LayoutParams p_label=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenHeight/18);
		p_label.gravity= Gravity.BOTTOM;
		rl_historical_label.setLayoutParams(p_label);
		
	}
	/**
	 * The View parameter fits the signature Android needs for a handler named in a layout's
	 * onClick attribute.
	 */
	public void clearAll(View view) {
		Logger.i("WebLoad",
				"");
		mHistoricalRecordManager.clearAllRecord();
		updateData();
	}
	/**
	 * dataListInflater builds a new adapter on each call, so the notify below reaches that fresh
	 * adapter.
	 */
	private void updateData() {
		historys = mHistoricalRecordManager.getHistoryDatas();
		dataListInflater();
		Logger.i("WebLoad",
				""+historys.size());
		mHistoryRecordAdapter.notifyDataSetChanged();

	}
	// 上下文控制菜单
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// A padding row yields id 0, which delete then passes to clearRecord.
		HistoricalRecordsBean h = (HistoricalRecordsBean) mHistoryRecordAdapter.getItem(menuInfo.position);
		switch (item.getItemId()) {
			case MENU_CTX_OPEN:
				
				Toast.makeText(this, "",300).show();
				break;
			case MENU_CTX_DELETE:
				mHistoricalRecordManager.clearRecord(h.getId());
				updateData();
				break;

		}
		return false;
	}
	private Context getContext() {
		return this;
	}
	public  void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_historical_addBookMark:// 添加书签
			Logger.i("WebLoad",
					""+currentUrl);
			// The URL goes into the cache before the save, so even after a failed save a second
			// tap here only shows the duplicate toast.
			if (cache.contains(currentUrl)) {
				Toast.makeText(getAcitivity(),"您已添加此为记录了",300).show();
				return;
			}
			cache.add(currentUrl);
			countCollect = mHistoricalRecordManager.getCountCollect();
			// A count of -1 is treated as zero, so the new id is one above the stored count: -1
			// gives 1 and 4 gives 5.
			if (countCollect == -1) {
				countCollect = 0;
			}
			countCollect = countCollect + 1;
			HistoricalRecordsBean mHistoricalRecordsBean = new HistoricalRecordsBean();
			mHistoricalRecordsBean.setId(countCollect);
			mHistoricalRecordsBean.setTitle(currentTitle);
			mHistoricalRecordsBean.setUrl(currentUrl);
			boolean isSave = mHistoricalRecordManager.savaHistoricalRecord(mHistoricalRecordsBean);
			if (isSave) {
				Toast.makeText(getAcitivity(),"", 300).show();
				updateData();
			} else {
				Toast.makeText(getAcitivity(),"",
						300).show();
			}
			break;
		case R.id.tv_historical_more:// 显示 更多
			// Hiding the label first makes dataListInflater skip the five-row cut on the reload.
			tv_historical_more.setVisibility(View.GONE);
			updateData();
			break;
		case R.id.iv_historical_bookmark :
			finish();
			// Clears the shared bookmark flag and plays the slide transition from the other
			// package's resources as the screen closes.
			Contants.isBookMark=false;
			overridePendingTransition(com.beldetia.mobileNetState.R.anim.tran_in, com.beldetia.mobileNetState.R.anim.tran_out);
			break;
		default:
			break;
		}
	}
	private Activity getAcitivity() {
		return this;
	}
	// 主要处理 返回键的 点击事件 逻辑
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the bookmark icon is the exit this screen offers.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 按下back回退键
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
