/*
 * Shows nearby Wi-Fi scan results as rows with a signal icon, a network name, a lock icon and two
 * status texts. The constructor passes the scan list through removeRepeat and then sort, so rows
 * appear one per network name with the strongest signal first; a null list becomes empty. getView
 * picks the signal icon from the absolute level. It asks the WiFi singleton whether the network
 * needs a password, and that answer chooses the lock icon and texts. The list is built only in the
 * constructor; the adapter has no method to replace it.
 */
package com.syranix.YOWiFi_browser.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.YOWiFi_browser.util.WiFi;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListAdapter extends BaseAdapter{
	List<ScanResult> scanResults;
	Context context;
	/**
	 * Distinct absolute signal levels gathered by sort and kept in ascending order; the list lives
	 * on the adapter, not inside sort.
	 */
	List<Integer> levels=new ArrayList<Integer>();
	
	public WifiListAdapter(Context context,List<ScanResult> scanResults) {
		this.context=context;
		setArrayList(scanResults);
	}
	
	private void setArrayList(List<ScanResult> scanResults){
		Logger.i("wifiSSID", "原始的大小："+"scanResult="+(scanResults != null ? scanResults.size() : 0));
		if (scanResults != null) {
			// Repeats are removed first, so sort only ranks the networks that will be shown.
			this.scanResults = sort(removeRepeat(scanResults));
			}else {
				this.scanResults = new ArrayList<ScanResult>();
			}
	}
	
	/**
	 * Keeps, for each SSID, the BSSID of its first scan result, then returns every result carrying
	 * one of those BSSIDs, in the order the SSIDs were first seen. Example: A("x", b1), B("x",
	 * b2), C("y", b3) gives BSSIDs [b1, b3] and the result [A, C].
	 */
	private List<ScanResult> removeRepeat(List<ScanResult> scanResults) {
		List<String> ssids=new ArrayList<String>();
		List<String> bssids=new ArrayList<String>();
		List<ScanResult> newScanResults=new ArrayList<ScanResult>();
			for (ScanResult scanResult : scanResults) {
				if (!ssids.contains(scanResult.SSID)) {
					ssids.add(scanResult.SSID);
					bssids.add(scanResult.BSSID);
				}
			}
			Logger.i("wifiSSID", "bssids="+bssids.size());
			for (int i = 0; i < bssids.size(); i++) {
				String bssid = bssids.get(i);
				for (ScanResult scanResult : scanResults) {
					if (scanResult.BSSID.equals(bssid)) {
						Logger.i("wifiSSID", "bssid="+bssid+"-"+scanResult.BSSID);
						newScanResults.add(scanResult);
					}
				}
			}
			Logger.i("wifiSSID", "scanResult="+newScanResults.size());
			return newScanResults;
		}
	
	
	/**
	 * Orders results by absolute level, ascending. For the negative dBm levels this puts the
	 * strongest signal first, and results with equal levels keep their input order. Example:
	 * levels -70, -40, -70 collect as [40, 70], giving the -40 result and then both -70 results.
	 */
	private  List<ScanResult> sort(List<ScanResult> scanResults) {
		List<ScanResult> newScanResults=new ArrayList<ScanResult>();
		for (ScanResult scanResult : scanResults) {
			if (!levels.contains(Math.abs(scanResult.level))) {
				levels.add(Math.abs(scanResult.level));
			}
		}
		Collections.sort(levels);
		for (int i = 0; i < levels.size(); i++) {
			Integer level = levels.get(i);
			for (ScanResult scanResult : scanResults) {
				if (scanResult.level == -level) {
					newScanResults.add(scanResult);
				}
			}
		}
		Logger.i("wifiSSID", "sort--"+"scanResult="+newScanResults.size());
		return newScanResults;
	}
	
	@Override
	public int getCount() {
		return scanResults.size();
	}

	@Override
	public Object getItem(int position) {
		return scanResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(context, R.layout.wifilist_item, null);
			viewholder.iv_show_wifilist_item_level = (ImageView) convertView.findViewById(R.id.iv_show_wifilist_item_level);
			viewholder.tv_show_wifilist_item_wifiname = (TextView) convertView.findViewById(R.id.tv_wifilist_item_wifiname);
			viewholder.tv_wifilist_item_level_isNet = (TextView) convertView.findViewById(R.id.tv_wifilist_item_level_isNet);
			viewholder.iv_wifilist_item_suo = (ImageView) convertView.findViewById(R.id.iv_wifilist_item_suo);
			viewholder.tv_wifilist_state=(TextView) convertView.findViewById(R.id.tv_wifilist_state);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		ScanResult wifiScanResult = scanResults.get(position);
		boolean isPass = WiFi.getInstance(context).isPass(wifiScanResult);
		int level = wifiScanResult.level;
		// Example: a level of -65 has absolute value 65, fails the 100, 80 and 70 tests and gets
		// wifi_2. Every value above 70 gets wifi_3, and 60 or below gets wifi_1.
		if (Math.abs(wifiScanResult.level)>100) {
			viewholder.iv_show_wifilist_item_level.setImageResource(R.drawable.wifi_3);
		} else if(Math.abs(wifiScanResult.level) > 80){
			viewholder.iv_show_wifilist_item_level.setImageResource(R.drawable.wifi_3);
		}else if(Math.abs(wifiScanResult.level) > 70){
			viewholder.iv_show_wifilist_item_level.setImageResource(R.drawable.wifi_3);
		}else if(Math.abs(wifiScanResult.level) > 60){
			viewholder.iv_show_wifilist_item_level.setImageResource(R.drawable.wifi_2);
		}else if(Math.abs(wifiScanResult.level) > 50){
			viewholder.iv_show_wifilist_item_level.setImageResource(R.drawable.wifi_1);
		}else {
			viewholder.iv_show_wifilist_item_level.setImageResource(R.drawable.wifi_1);
		}
		// Both branches set the lock icon's visibility and both texts, so a recycled row keeps
		// nothing from its previous network. INVISIBLE keeps the icon's space in the row.
		if (isPass) {
			viewholder.iv_wifilist_item_suo.setVisibility(View.VISIBLE);
			viewholder.iv_wifilist_item_suo.setBackgroundResource(R.drawable.wifi_suo);
			viewholder.tv_wifilist_item_level_isNet.setText("可试试");
			viewholder.tv_wifilist_state.setText("输密码");
			
		}else {
			viewholder.iv_wifilist_item_suo.setVisibility(View.INVISIBLE);
			viewholder.tv_wifilist_item_level_isNet.setText("可上网");
			viewholder.tv_wifilist_state.setText("上网吧");
		}
		// An empty or null SSID shows "无名网络" ("unnamed network") instead.
		if (TextUtils.isEmpty(wifiScanResult.SSID)) {
			viewholder.tv_show_wifilist_item_wifiname.setText("无名网络");
		}else{
			viewholder.tv_show_wifilist_item_wifiname.setText(wifiScanResult.SSID);
		}
		return convertView;
	}

	private class ViewHolder{
		ImageView iv_show_wifilist_item_level;//wifi信号图标
		TextView tv_show_wifilist_item_wifiname;//wifiSSID
		TextView tv_wifilist_item_level_isNet;//是否可上网
		ImageView iv_wifilist_item_suo;//加密锁图标
		TextView tv_wifilist_state;//wifi状态
	}
	
}
