/*
 * Fills grid cells with YouBean titles and thumbnails, using a caller-supplied layout and child
 * ids. The last position becomes a fixed "更多" ("more") cell with a plus icon instead of showing
 * its bean. For every other position, the app type decides how the image is loaded. Types 87 and
 * 88 request a size given in dp, type 86 prefers a bitmap held by the bean, type 4 may pass a
 * rewritten path, and all other types use the two-argument load. Late images are placed by the
 * callback, which finds the ImageView in the grid by its path tag.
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

import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.util.AsyncImageLoader;
import com.syranix.YOWiFi_browser.util.Dip2PxUtil;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;

public class LongGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<YouBean> beans;
	private AsyncImageLoader loader;
	int container,childThumb,childTitle;
	Context context;
	/**
	 * type, bm and newpath are scratch values overwritten in each getView call, not per-item
	 * state.
	 */
	int type;
	Bitmap bm;
	String newpath;
	private AsyncImageLoader.Callback callback;
	
	public void setImages(ArrayList<YouBean> beans){
		if (beans != null){
			this.beans = beans;
		}else {
			this.beans = new ArrayList<YouBean>();
		}
	}

	public LongGridViewAdapter(Context context,ArrayList<YouBean> beans, final GridView gl,int container,int childThumb, int childTitle){
		setImages(beans);
		inflater = LayoutInflater.from(context);
		this.container = container;
		this.childThumb=childThumb;
		this.childTitle=childTitle;
		this.context=context;
		
		callback = new AsyncImageLoader.Callback() {
			@Override
			public void imageLoaded(String imagePath, Bitmap bitmap) {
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
		return beans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(container,null);
			holder = new ViewHolder();
			holder.ivThumb = (ImageView)convertView.findViewById(childThumb);
			holder.tvTitle = (TextView)convertView.findViewById(childTitle);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}

		YouBean bean = beans.get(position);
		
		// The last position always shows the "more" cell, whatever bean it holds.
		if (position == beans.size()-1){
			holder.tvTitle.setText("更多");
			// Untagged, so a late image for this view's earlier item does not cover the plus icon.
			holder.ivThumb.setTag(null);
			holder.ivThumb.setImageResource(R.drawable.jiahao);
		}else{
		holder.tvTitle.setText(bean.getTitle());
		String path = bean.getAppPicUrl();
		holder.ivThumb.setTag(path);
		type = bean.getAppType();
		// Passes 120 dp and 200 dp, converted to pixels for this context, as the two size
		// arguments.
		if (type == 87 || type == 88) {
			bm = loader.loadImage(path, callback, Dip2PxUtil.dip2px(context, 120.0F), Dip2PxUtil.dip2px(context, 200.0F));
		}else if (type == 86) {
			if (bean.getBm() != null) {
				bm = bean.getBm();
			}else {
			bm = loader.loadImage(path, callback,0,0);
			}
		}else if (type != 4&& type != 86){
			bm = loader.loadImage(path, callback);
		}else {
			// Only type 4 reaches here. A null or other source falls back to the plain two-argument
			// load.
			if (bean.getSource() != null) {
				if (bean.getSource().equals("YOUMI")) {
					// For the one matching source string, the loader gets a third argument: the
					// path with every "/" replaced by "=". For example, "a/b.png" becomes
					// "a=b.png".
					newpath = path.replace("/", "=");
					bm = loader.loadImage(path, callback, newpath);
				}else {
					bm = loader.loadImage(path, callback);
				}
			}else {
				bm = loader.loadImage(path, callback);
			}
		}
		if (bm != null){
			holder.ivThumb.setImageBitmap(bm);
		}
		}
		return convertView; 
	}	


	class ViewHolder{
		private ImageView ivThumb;
		private TextView tvTitle;
	}
}
