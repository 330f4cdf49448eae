/*
 * Adapts a list of YouBean items to grid cells whose layout and child view ids come from the
 * caller, so one class serves several grid layouts. getView fills the title and, for the
 * thumbnail, uses a bitmap already held by the bean when its app type is 86; otherwise it asks
 * AsyncImageLoader. Images that arrive later are placed by the callback, which finds the ImageView
 * in the given GridView by its path tag. setImages swaps in a new list, turning null into an empty
 * list, and does not call notifyDataSetChanged itself.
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

import java.util.ArrayList;

public class GridListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<YouBean> youBeans;
	private AsyncImageLoader loader;
	/**
	 * Layout resource id to inflate, plus the ids of its thumbnail and title children; the
	 * children are looked up once per newly inflated cell.
	 */
	int container,childThumb,childTitle;
	Context context;
	private AsyncImageLoader.Callback callback;
	
	public void setImages(ArrayList<YouBean> list){
		if (list != null){
			this.youBeans = list;
		}else {
			this.youBeans = new ArrayList<YouBean>();
		}
	} 

	public GridListAdapter(Context context,ArrayList<YouBean> youBeans, final GridView gl,int container,int childThumb, int childTitle){
		setImages(youBeans);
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
		return youBeans.size();
	}
	 
	@Override
	public Object getItem(int position) {
		return youBeans.get(position);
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
		
		YouBean bean = youBeans.get(position);
		holder.tvTitle.setText(bean.getTitle());
		String path = bean.getAppPicUrl();
		// Tagging comes before loading so the callback can match this cell by its path.
		holder.ivThumb.setTag(path);
		Bitmap bm;
		if (bean.getAppType() == 86) {
			Bitmap bb = bean.getBm();
			if (bb != null) {
				bm = bb;
			} else {
				bm = loader.loadImage(path, callback,0,0);
			}
		}else {
			bm = loader.loadImage(path, callback,0,0);
		}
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
