/*
 * Shows browsing-history records as rows of title and URL, inflated from one layout and reused
 * through a ViewHolder kept in each row's tag. A null list is replaced by an empty one, so
 * getCount returns 0 instead of failing.
 */
package com.syranix.YOWiFi_browser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.bean.HistoricalRecordsBean;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;

public class HistoryRecordAdapter extends BaseAdapter{
	private ArrayList<HistoricalRecordsBean> historys;
	private Context context;
	
	private void setArrayList(ArrayList<HistoricalRecordsBean> historyRecords){
		if (historyRecords == null){
			this.historys = new ArrayList<HistoricalRecordsBean>();
		}else {
			this.historys = historyRecords;
		}
	}
	
	public HistoryRecordAdapter(Context context,ArrayList<HistoricalRecordsBean> historyRecords) {
		setArrayList(historyRecords);
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return historys.size();
	}

	@Override
	public Object getItem(int position) {
		return historys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and their two TextViews looked up once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.historical_record_item, null);
			viewHolder.tv_history_title=(TextView) convertView.findViewById(R.id.tv_history_title);
			viewHolder.tv_history_url=(TextView) convertView.findViewById(R.id.tv_history_url);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		HistoricalRecordsBean historyRecord = historys.get(position);
		// Any exception thrown while setting the two texts is caught and ignored, and the row is
		// still returned.
		try {
			viewHolder.tv_history_title.setText(historyRecord.getTitle());
			viewHolder.tv_history_url.setText(historyRecord.getUrl());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_history_title;
		TextView tv_history_url;
	}

}
