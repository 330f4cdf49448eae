/*
 * Loads images without blocking the caller. loadImage answers at once from a soft-reference memory
 * cache or the external-storage cache; otherwise it queues a download and returns null. One worker
 * thread, started by the constructor, takes queued tasks in order and downloads and decodes each
 * one. It posts the result to a Handler that calls the task's callback, then stores the image in
 * both caches. The worker waits on its own monitor when the queue is empty and is woken by
 * loadImage or quitOwaApp.
 */
package com.syranix.YOWiFi_browser.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * ClassName: AsyncImageLoader.java <br/>
 *  
 *  异步加载图片
 */
public class AsyncImageLoader {
	
	private boolean isLoop = true;
	private List<ImageLoadTask> tasks = Collections.synchronizedList(new ArrayList<ImageLoadTask>());
	private Map<String, SoftReference<Bitmap>> caches = Collections.synchronizedMap(new SoftReferenceMap<String, SoftReference<Bitmap>>());
	/**
	 * This crop size is shared by every download and is read when the worker decodes. A later
	 * loadImage call with a new size therefore also affects tasks already queued. Zero in either
	 * value means no crop.
	 */
	int resWidth = 0;
	int resHeight = 0;
	private class ImageLoadTask {
		private Bitmap bitmap;
		private String path;
		private Callback callback;
		@Override
		public boolean equals(Object o) {
			ImageLoadTask task = (ImageLoadTask) o;
			return path.equals(task.path);
		}
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the loader,
	 * and callbacks run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ImageLoadTask task = (ImageLoadTask) msg.obj;
			task.callback.imageLoaded(task.path, task.bitmap);
		}
	};

	private Thread workThread = new Thread() {
		public void run() {

			while (isLoop) {
				while (tasks.size() > 0 && isLoop) {
					// Oldest task first. Once removed, a task no longer blocks duplicates, so a
					// request for the same path during the download queues a second fetch.
					ImageLoadTask task = tasks.remove(0);
					try {
						if (task.path != null) {
							HttpEntity entity = AsyncImageHttpUtils.getEntity(task.path, null, 1);
							if(entity != null){
								byte[] bitmap = EntityUtils.toByteArray(entity);
								
								task.bitmap = AsyncImageBitmapUtils.getBitmap(bitmap, resWidth, resHeight);
								// The callback is posted before caching and saving, so it may run
								// while the file is still being written.
								Message msg = Message.obtain(handler, 1, task);
								msg.sendToTarget();
								
								// 缓存
								if(!caches.containsKey(task.path)){
									caches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
								}
								// 保存到内存卡
								AsyncImageBitmapUtils.saveImage(task.bitmap, task.path);
							}
							
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (!isLoop) {
					break;
				}
				// Inside this anonymous Thread, this is workThread, the same monitor that
				// loadImage and quitOwaApp notify.
				synchronized (this) {
					try {
						// Checked under the lock, so a task added before the wait is not missed.
						if (tasks.isEmpty() && isLoop) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
	};

	public AsyncImageLoader() {
		workThread.start();
	}

	/**
	 * A zero width or height leaves the earlier value in place rather than clearing it.
	 */
	public Bitmap loadImage(String path, Callback callback, int w, int h) {
		if(w != 0){
			resWidth = w;
		}
		if(h != 0){
			resHeight = h;
		}
		return loadImage(path, callback);
	}
	
	/**
	 * Returns null when a download is queued; the bitmap then arrives only through callback.
	 */
	public Bitmap loadImage(String path, Callback callback) {
		Bitmap bitmap = null;
		
		// 如果缓存包含，先从缓存读
		if(caches.containsKey(path)){
			com.beldetia.mobileNetState.util.Logger.i("Asy", "读取图片缓存");
			SoftReference<Bitmap> sr = caches.get(path);
			bitmap = sr.get();
			if(bitmap != null){
				com.beldetia.mobileNetState.util.Logger.i("Asy", "读取图片缓存 --- 返回bitmap");
				
				return bitmap;
			}else{// 缓存没有数据
				// 去掉key的数据
				caches.remove(path);
				// 放入任务队列等待读取
			}
		}
		
		// The disk lookup uses the text after the last '=' in path, the same name the worker saves
		// under.
		bitmap = AsyncImageBitmapUtils.getBitmap(path);
		if(bitmap != null){
			com.beldetia.mobileNetState.util.Logger.i("Asy", "读取内存卡缓存 ========== 返回bitmap");
		}else{
			ImageLoadTask task = new ImageLoadTask();
			task.path = path;
			task.callback = callback;
			if (!tasks.contains(task)) {
				tasks.add(task);
				synchronized (workThread) {
					workThread.notify();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * @param path 图片下载地址，也是缓存的key
	 * @param callback
	 * @param url 用于查找内存卡缓存的地址
	 * @return
	 */
	public Bitmap loadImage(String path, Callback callback, String url) {
		Bitmap bitmap = null;

		// 如果缓存包含，先从缓存读
		if (caches.containsKey(path)) {
			com.beldetia.mobileNetState.util.Logger.i("Asy", "读取图片缓存");
			SoftReference<Bitmap> sr = caches.get(path);
			bitmap = sr.get();
			if (bitmap != null) {
				com.beldetia.mobileNetState.util.Logger.i("Asy", "读取图片缓存 --- 返回bitmap");

				return bitmap;
			} else {// 缓存没有数据
					// 去掉key的数据
				caches.remove(path);
				// 放入任务队列等待读取
			}
		}

		// The disk lookup uses url, but the worker saves under path's name, so a later call finds
		// the saved file only if both end in the same text after their last '='.
		bitmap = AsyncImageBitmapUtils.getBitmap(url);
		if (bitmap != null) {
			com.beldetia.mobileNetState.util.Logger.i("Asy", "读取内存卡缓存 ========== 返回bitmap");
		} else {
			ImageLoadTask task = new ImageLoadTask();
			task.path = path;
			task.callback = callback;
			if (!tasks.contains(task)) {
				tasks.add(task);
				synchronized (workThread) {
					workThread.notify();
				}
			}
		}
		return bitmap;
	}

	public void quitOwaApp() {
		// The worker stops before its next task, and queued tasks are left undone; a download
		// already in progress still finishes and reports.
		isLoop = false;
		synchronized (workThread) {
			workThread.notify();
		}
	}

	public interface Callback {
		public void imageLoaded(String url, Bitmap bitmap);
	}

}
