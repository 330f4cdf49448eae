/*
 * Serves images from a soft-reference memory cache or the external-storage icon cache when it can.
 * Otherwise it queues a download and returns null until a callback delivers the result. One worker
 * thread, started in the constructor, drains the queue in order and posts each decoded image to a
 * Handler on the creating thread, then caches and saves it. The worker waits on its own monitor
 * when idle.
 */
package com.syranix.YOWiFi_browser.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * ClassName: AsyncImageLoaderYouMi.java <br/>
 *  
 *  异步加载图片
 */
public class AsyncImageLoaderYouMi {
	
	/**
	 * Works like AsyncImageLoader, but always asks for a fixed 64x64 decode and uses a
	 * synchronized HashMap cache.
	 */
	private boolean isLoop = true;
	private List<ImageLoadTask> tasks = Collections.synchronizedList(new ArrayList<ImageLoadTask>());
	private Map<String, SoftReference<Bitmap>> caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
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
					ImageLoadTask task = tasks.remove(0);
					try {
						if (task.path != null) {
							Logger.i("URL", "url --AsyncImageLoader = " + task.path);
							HttpEntity entity = AsyncImageHttpUtils.getEntity(task.path, null, 1);
							Logger.i("Asy", "url= " + task.path);
							if (entity != null) {
								byte[] bitmap = EntityUtils.toByteArray(entity);
								
								// The 64x64 request only fixes a 1:1 ratio. The image is decoded
								// at full size and cropped to a square, centered for wide images
								// and the top part for tall ones, not scaled to 64 pixels.
								task.bitmap = AsyncImageBitmapUtils.getBitmap(bitmap, 64, 64);
								Message msg = Message.obtain(handler, 1, task);
								msg.sendToTarget();
								
								// 缓存
								caches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
								Logger.i("Asy", "图片缓存" + caches.size());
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
				// Here this is workThread, the monitor that loadImage and quitOwaApp notify.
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

	public AsyncImageLoaderYouMi() {
		workThread.start();
	}

	public Bitmap loadImage(String path, Callback callback) {
		Bitmap bitmap = null;
		
		// 如果缓存包含，先从缓存读
		if(caches.containsKey(path)){
			Logger.i("Asy", "读取图片缓存");
			SoftReference<Bitmap> sr = caches.get(path);
			bitmap = sr.get();
			if(bitmap != null){
				Logger.i("Asy", "读取图片缓存 --- 返回bitmap");
				return bitmap;
			}else{// 缓存没有数据
				// 去掉key的数据
				caches.remove(path);
				// 放入任务队列等待读取
			}
		}
		
		// The disk cache is searched by the text after the last '=' in path, the same name
		// saveImage writes.
		bitmap = AsyncImageBitmapUtils.getBitmap(path);
		if(bitmap != null){
			Logger.i("Asy", "读取内存卡缓存 ========== 返回bitmap");
		}else{
			ImageLoadTask task = new ImageLoadTask();
			task.path = path;
			task.callback = callback;
			// Equality is by path, so a second request for a queued path is dropped along with its
			// callback.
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
		// The worker stops before taking another task, and anything still queued is not
		// downloaded.
		isLoop = false;
		synchronized (workThread) {
			workThread.notify();
		}
	}

	public interface Callback {
		public void imageLoaded(String url, Bitmap bitmap);
	}

}
