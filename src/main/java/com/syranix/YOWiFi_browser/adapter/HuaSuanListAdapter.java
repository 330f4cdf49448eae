/*
 * Adapts a list of YouHuaSuanBean items to list rows with a title and a thumbnail, always
 * inflating the same layout. The two constructors differ only in how a late-loaded image reaches
 * the screen. Without a GridView the callback redraws the whole adapter; with one, it sets the
 * bitmap directly on the view whose tag equals the loaded path. getView tags each thumbnail with
 * its path, then shows loadImage's return value when it is non-null. A null list becomes an empty
 * list.
 */
package com.syranix.YOWiFi_browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.bean.YouHuaSuanBean;
import com.syranix.YOWiFi_browser.util.AsyncImageLoader;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;

public class HuaSuanListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<YouHuaSuanBean> huaSuans;
	private AsyncImageLoader loader;
	private AsyncImageLoader.Callback callback;
	/**
	 * Running total of getView calls, used only for logging.
	 */
	private int count=0;
	
	public void setImages(ArrayList<YouHuaSuanBean> huaSuans){
		if (huaSuans != null){
			this.huaSuans = huaSuans;
		}else {
			this.huaSuans = new ArrayList<YouHuaSuanBean>();
		}
	}
	public HuaSuanListAdapter(Context context,ArrayList<YouHuaSuanBean> huaSuans) {
		setImages(huaSuans);
		inflater = LayoutInflater.from(context);
		// With no grid to search, a loaded image redraws the list and getView takes it from the cache.
		callback = new AsyncImageLoader.Callback() {
			@Override
			public void imageLoaded(String imagePath, Bitmap bitmap) {
				if (bitmap != null){
					// Null bitmaps are skipped, so a load that produced nothing triggers no
					// redraw.
					notifyDataSetChanged();
				}
			}
		};
		loader = new AsyncImageLoader();
	}
	
	
	public HuaSuanListAdapter(Context context,ArrayList<YouHuaSuanBean> huaSuans, final GridView gl){
		setImages(huaSuans);
		inflater = LayoutInflater.from(context);
		callback = new AsyncImageLoader.Callback() {
			@Override
			public void imageLoaded(String imagePath, Bitmap bitmap) {
				// Returns null when no view carries this path, for example after the cell was
				// recycled for another item, and then nothing is set.
				ImageView iv = (ImageView)gl.findViewWithTag(imagePath);
				if (iv != null && bitmap != null){
					iv.setImageBitmap(bitmap);
				}
			}
		};
		loader = new AsyncImageLoader();
	}
	

	@Override
	public int getCount() {
		return huaSuans.size();
	}

	@Override
	public Object getItem(int position) {
		return huaSuans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.i("shipin", "视频--getView--count："+(++count)+"position="+position);
		ViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.you_xiao_shuo_list_item,null);
			holder = new ViewHolder();
			holder.ivThumb = (ImageView)convertView.findViewById(R.id.iv_xiao_shuo_list_icon);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_xiao_shuo_list_title);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		YouHuaSuanBean shiPin = huaSuans.get(position);
		holder.tvTitle.setText(shiPin.getTitle());
		String path = shiPin.getAppPicUrl();
		// The tag must be set before loadImage so the grid callback can find this thumbnail by its
		// path.
		holder.ivThumb.setTag(path);
		Bitmap bm = loader.loadImage(path, callback,0,0);
		if (bm != null){
			holder.ivThumb.setImageBitmap(bm);
		}
		return convertView;
	}	


	class ViewHolder{
		private ImageView ivThumb;
		private TextView tvTitle;
	}
}
