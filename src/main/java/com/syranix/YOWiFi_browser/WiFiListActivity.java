/*
 * Lists nearby Wi-Fi networks and lets the user join a secured one by typing its password.
 * onCreate registers a scan-results receiver that is given this activity as its
 * WiFiScanOperations, starts a scan through the WiFi helper and shows a progress dialog.
 * displayWifiScanResult dismisses the dialog and binds the results to a WifiListAdapter. Tapping
 * an entry that passes the toString check opens a password dialog, and a non-empty password goes
 * to NetWork.connectToHotNoPass. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.syranix.YOWiFi_browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.beldetia.mobileNetState.bll.NetWork;
import com.syranix.YOWiFi_browser.adapter.WifiListAdapter;
import com.syranix.YOWiFi_browser.interface1.WiFiScanOperations;
import com.syranix.YOWiFi_browser.receiver.WiFiScanReceive;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.WiFi;
import com.syranix.yowifi_android.R;

import java.util.List;

/**
 * 显示附近热点
 * 
 */
public class WiFiListActivity extends Activity implements WiFiScanOperations {
	private ListView lv_nearby_wifi;
	WifiListAdapter mWifiListAdapter;
	LinearLayout ll_title_wifi_browser;
	ImageView ll_wifi_back;
	private ProgressDialog pd;
	WiFiScanReceive mWiFiScanReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wifi);
		lv_nearby_wifi = (ListView) findViewById(R.id.lv_nearby_wifi);
		ll_title_wifi_browser = (LinearLayout) findViewById(R.id.ll_title_wifi_browser);
		ll_wifi_back = (ImageView) findViewById(R.id.ll_wifi_back);
		//注册wifi搜索广播
		registerWiFiScanReceive();
		//开始搜索
		WiFi.getInstance(getApplicationContext()).startScan();
		pd = new ProgressDialog(this);
		ll_wifi_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WiFiListActivity.this.finish();
			}
		});
		ll_title_wifi_browser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WiFiListActivity.this.finish();
			}
		});

		pd.setMessage("正在扫面附近热点");
		pd.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sends the same HANDLE_ENDPLAY as the browser page and likewise needs MainActivity's
		// static handler to be set.
		MainActivity.mMyHandlerUserPlayTime.sendEmptyMessage(GlobalConstants.HANDLE_ENDPLAY);
	}

	@Override
	public void displayWifiScanResult(List<ScanResult> wifiList) {
		// The dialog is dismissed only if it is still showing. Each delivery then replaces the
		// adapter and rebinds the click listener to the new list.
		if (pd!=null&&pd.isShowing()) {
			pd.dismiss();
		}
		mWifiListAdapter = new WifiListAdapter(WiFiListActivity.this, wifiList);
		lv_nearby_wifi.setAdapter(mWifiListAdapter);
		setListener(wifiList);
	}

	private void setListener(final List<ScanResult> wifiList) {

		lv_nearby_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final ScanResult mScanResult = (ScanResult) mWifiListAdapter.getItem(position);
				final String ssid = mScanResult.SSID;
				String info = mScanResult.toString();
				// The entry counts as secured when "W" follows the first "[" in its toString. With
				// no "[", index is -1 and the test reads the first character instead. Entries that
				// fail the test do nothing when tapped.
				int index = info.indexOf("[");
				boolean isPass = info.substring(index + 1, index + 2).equals("W");
				if (isPass) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WiFiListActivity.this);
					final EditText et = new EditText(WiFiListActivity.this);
					builder.setTitle("请输入密码：");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									String pass_user = et.getText().toString().trim();
									// The password is trimmed first, so an all-space entry counts
									// as empty and only shows a toast.
									if (pass_user.length() == 0) {
										Toast.makeText(WiFiListActivity.this,
												"您没有输入密码！", Toast.LENGTH_LONG).show();
										dialog.cancel();
									} else {
										new NetWork(WiFiListActivity.this).connectToHotNoPass(
												ssid, pass_user, WiFiListActivity.this);
									}
								}
							});
					builder.setView(et);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and ignored. The page closes only through ll_wifi_back or the title
		// bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 注册wifi扫描广播接收者
	 */
	public void registerWiFiScanReceive() {
		// An existing receiver is reused, but it is registered again on every call.
		if (mWiFiScanReceive == null) {
			mWiFiScanReceive = new WiFiScanReceive(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(mWiFiScanReceive, filter);
	}

	/**
	 * 取消注册wifi扫描广播接收者
	 */
	public void unRegisterWiFiScanReceive() {
		// Clearing the field after unregistering makes a second call do nothing, instead of
		// unregistering a receiver that is no longer registered, which Android rejects with
		// IllegalArgumentException.
		if (mWiFiScanReceive != null) {
			unregisterReceiver(mWiFiScanReceive);
			mWiFiScanReceive = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterWiFiScanReceive();
	}
}
