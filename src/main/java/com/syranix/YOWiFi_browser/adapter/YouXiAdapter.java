/*
 * Fills a GridView of game entries, each a title and an icon, from a list of YouYouXiBean that the
 * constructors pad or cut to exactly twelve items. Icons come from an AsyncImageLoader: getView
 * tags each ImageView with its image URL, and the shared callback later finds that view in the
 * grid by the same tag and sets the bitmap. The twelfth cell never shows an item; it hides its
 * icon and shows fixed text instead.
 */
package com.syranix.YOWiFi_browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syranix.YOWiFi_browser.bean.YouYouXiBean;
import com.syranix.YOWiFi_browser.util.AsyncImageLoader;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 名称：YouXiAdapter.java <br> 
 * 描述：: <br>游戏列表
 */
public class YouXiAdapter extends BaseAdapter {
	private List<YouYouXiBean> youXis;
	private AsyncImageLoader loader;
	/**
	 * A null list becomes an empty one, so getCount never meets null; a non-null list is kept by
	 * reference after setList reshapes it.
	 */
	private void setArrayList(List<YouYouXiBean> youXis){
		if(youXis != null){
			this.youXis = setList(youXis);
		}else{
			this.youXis =  new ArrayList<YouYouXiBean>();
		}
	}
	// 补足或截断到12项
	private List<YouYouXiBean> setList(List<YouYouXiBean> youXis){
		// The caller's list is changed in place. Padding copies from the front: five items gain
		// copies of items 0 to 4 and then 0 and 1 again, giving twelve. An empty list stays empty.
		int size = youXis.size();
		if(size>0 && size < 12){
			for (int i = 0; i < 12-size; i++) {
				youXis.add(youXis.get(i));
			}
		}
		// Removing index 12 once per extra item keeps only the first twelve; 15 items means three
		// removals.
		if(size > 12){
			for (int i = 12; i < size; i++) {
				youXis.remove(12);
			}
			return youXis;
		}else{
			return youXis;
		}
	}
	private AsyncImageLoader.Callback callback;
	Context context;
	
	
	public YouXiAdapter(Context context, List<YouYouXiBean> youXis,
			final GridView gv_game_show,int width,int height) {
		super();
		this.context = context;
		setArrayList(youXis);
		callback = new AsyncImageLoader.Callback() {
			@Override
			public void imageLoaded(String imagePath, Bitmap image) {
				// A null lookup, as when the cell now carries another URL as its tag, drops the
				// bitmap.
				ImageView iv_game_icon = (ImageView) gv_game_show
						.findViewWithTag(imagePath);
				if (iv_game_icon != null && image != null) {
					iv_game_icon.setImageBitmap(image);
				}
			}
		};
		loader = new AsyncImageLoader();
	}
	public YouXiAdapter(Context context, List<YouYouXiBean> youXis,
			final GridView gv_game_show) {
		super();
		this.context = context;
		setArrayList(youXis);
		callback = new AsyncImageLoader.Callback() {
			@Override
			public void imageLoaded(String imagePath, Bitmap image) {
				ImageView iv_game_icon = (ImageView) gv_game_show
						.findViewWithTag(imagePath);
				if (iv_game_icon != null && image != null) {
					iv_game_icon.setImageBitmap(image);
				}
			}
		};
		loader = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return youXis.size();
	}

	@Override
	public Object getItem(int position) {
		return youXis.get(position);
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
			convertView = View.inflate(context, R.layout.you_you_xi_item, null);
			viewholder.tv_you_xi_title = (TextView) convertView.findViewById(R.id.tv_you_xi_title);
			viewholder.iv_you_xi_icon = (ImageView) convertView.findViewById(R.id.iv_you_xi_icon);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		if(position!=11){
			YouYouXiBean youXi = youXis.get(position);
			// A view recycled from the twelfth cell has its icon hidden.
			viewholder.iv_you_xi_icon.setVisibility(View.VISIBLE);
			viewholder.tv_you_xi_title.setText(youXi.getTitle());
			String path = youXi.getAppPicUrl();
			// The tag must be set before loadImage so the callback can find this view by URL; it
			// also replaces a recycled view's old URL, so a late image for that URL no longer
			// lands here.
			viewholder.iv_you_xi_icon.setTag(path);
			// A non-null return is shown at once; otherwise the icon waits for the callback.
			Bitmap bm = loader.loadImage(path,callback,0,0);
			if(bm != null){
				viewholder.iv_you_xi_icon.setImageBitmap(bm);
			}
		}else{
			viewholder.iv_you_xi_icon.setVisibility(View.INVISIBLE);
			viewholder.tv_you_xi_title.setText("\u93c7\u6751\ue64b");
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView tv_you_xi_title;  //名称
		ImageView iv_you_xi_icon;
	}

	/**
	 * 根据字节数格式化输出
	 */
	private String formatSize(long downloadCount) {
		return Formatter
				.formatFileSize(context, downloadCount);
	}
}
