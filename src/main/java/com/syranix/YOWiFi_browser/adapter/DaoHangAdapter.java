/*
 * Binds a list of YouBean entries to grid cells inflated from one fixed layout, each showing a
 * title and an icon fetched through AsyncImageLoader. The constructor stores the list and builds a
 * callback bound to the given GridView. getView tags each icon with its image path before asking
 * the loader, so that a bitmap arriving later can find the cell that still shows that path. A null
 * list becomes an empty one, so the count and lookup methods never see null.
 */
package com.syranix.YOWiFi_browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.util.AsyncImageLoader;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;
import java.util.List;

public class DaoHangAdapter extends BaseAdapter{
	private List<YouBean> daoHangs;
	/**
	 * bm and path are overwritten by each getView call for the item being bound; they hold no
	 * per-cell state.
	 */
	Bitmap bm;
	String path;
	/**
	 * Counts getView calls over the adapter's life and is used only in the log line.
	 */
	private int count=0;
	Context context;
	private AsyncImageLoader loader;
	private AsyncImageLoader.Callback callback;
	
	private void setArrayList(List<YouBean> youBeans){
		if (youBeans != null){
			this.daoHangs = youBeans;
		}else {
			daoHangs = new ArrayList<YouBean>();
		}
	}
	
	public DaoHangAdapter(Context context, List<YouBean> daoHangs, final GridView gridView){
		this.context=context;
		setArrayList(daoHangs);
		// Runs when an image finishes loading. findViewWithTag matches the path by equals, so a
		// cell already recycled to another path is not found and keeps its new image.
		callback = new AsyncImageLoader.Callback() {
			@Override
			public void imageLoaded(String imagePath, Bitmap bitmap) {
				ImageView iv = (ImageView)gridView.findViewWithTag(imagePath);
				if (iv != null && bitmap != null){
					iv.setImageBitmap(bitmap);
				}
			}
		};
		loader = new AsyncImageLoader();
	}
	

	@Override
	public int getCount() {
		return daoHangs.size();
	}

	@Override
	public Object getItem(int position) {
		return daoHangs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.i("daohang", "导航--getView--count："+(++count)+"====position="+position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(context, R.layout.you_dao_hang_item, null);
			viewholder.tv_dao_hang_title = (TextView) convertView.findViewById(R.id.tv_dao_hang_title);
			viewholder.iv_dao_hang_icon = (ImageView) convertView.findViewById(R.id.iv_dao_hang_icon);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		YouBean youBean=daoHangs.get(position);
		viewholder.tv_dao_hang_title.setText(youBean.getTitle());
		path = youBean.getAppPicUrl();
		// Set before loadImage so the tag already matches if the callback fires for this path.
		viewholder.iv_dao_hang_icon.setTag(path);
		bm = loader.loadImage(path,callback,0,0);
		// A null result clears the icon until the callback sets it.
		if(bm!=null){
			viewholder.iv_dao_hang_icon.setImageBitmap(bm);
		}else{
			viewholder.iv_dao_hang_icon.setImageDrawable(null);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_dao_hang_title;
		ImageView iv_dao_hang_icon;
	}

}
