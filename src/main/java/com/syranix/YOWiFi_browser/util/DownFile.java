/*
 * Downloads a task's URL into one folder on external storage, reports progress and failure to a
 * MyHandler, and can open the package installer on a downloaded file. All three download methods
 * share one loop. Each chunk is written to the file and a running byte count is compared with one
 * percent of the reported length. A progress message with a rising step number is sent each time
 * the average bytes per step passes that threshold. Every loop polls the shared
 * GlobalConstants.isStop flag and returns null when it is set, as after any exception;
 * resolveInParent keeps each target file inside the folder.
 */
package com.syranix.YOWiFi_browser.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.syranix.YOWiFi_browser.bean.DownloadTaskBean;
import com.syranix.YOWiFi_browser.bean.MyHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownFile {
	/**
	 * Fixed once, when the class loads, from the external storage root; every download here writes
	 * into this folder.
	 */
	public static String parrentString = Environment.getExternalStorageDirectory() + "/yowifi/apk/"; // 存放在根目录的文件
	/**
	 * Uses Apache HttpClient and returns the written file, or null when stopped or when anything
	 * fails; the name is the text after the last slash, so a query string stays part of it.
	 */
	public static File downloadFileBaiDuGuangGaoHttpClient(DownloadTaskBean taskLoadBean, MyHandler myHandler) throws Exception {  
		String path = taskLoadBean.getUrl();
		// Stays -1 when the response has no Content-Length header; the totalSize > 0 test below
		// then keeps progress messages from ever being sent.
		long totalSize = -1;
		HttpClient httpclient = new DefaultHttpClient();  
        HttpGet httpget = new HttpGet(path);
		
        HttpEntity entity;  
        InputStream instream;
        String filename;
        FileOutputStream fos = null;
        File downFile = null;
		try {
			File parrentFile = new File(parrentString);
			if (!parrentFile.exists()) {
				parrentFile.mkdirs();
			}
			//取出文件地址
	        filename = path.substring(path.lastIndexOf("/") + 1 , path.length());
	        
			// A name whose ".." parts would leave the folder throws here; the catch below reports
			// it as a failure.
			downFile = resolveInParent(parrentFile, filename);
			if (!downFile.exists()) {
				downFile.createNewFile(); 
			}
			// Opening the stream truncates any earlier file of the same name, and this happens
			// before the request is sent.
			fos = new FileOutputStream(downFile);
			
			HttpResponse response = httpclient.execute(httpget);
			entity = response.getEntity();
			Header[] headers = response.getHeaders("Content-Length");
			if (headers.length > 0) {
				totalSize = Long.valueOf(headers[0].getValue());
			}
			int progress = 0;
			int count = 1;
			// For example a Content-Length of 200000 gives onePercent 2000.
			int onePercent = (int) ((totalSize * 0.01));
			byte[] buffer = new byte[2048];
			if(entity != null) {
				instream = entity.getContent();
				while (true) {
					int len = instream.read(buffer);
					if(len == -1){
						break;
					}
					fos.write(buffer, 0, len);
					progress += len+1;
					// The average bytes per step sent so far. With onePercent 2000 and full
					// 2048-byte reads, the first read makes progress 2049, and 2049/1 > 2000 sends
					// step 1. The next makes 4098, and 4098/2 = 2049 sends step 2, so arg1 climbs
					// about one step per percent.
					int progressPerCount = progress / count;
					// With no Content-Length there is no percentage to report.
					if(totalSize > 0 && progressPerCount > onePercent ){
						Message msg = myHandler.obtainMessage();
						msg.what = GlobalConstants.HANDLE_SERVICE_UPDATE_PROGRESS;
						Log.i("QQQ" , "DownFile.java ----\u6769\u6d98\u5bb3\u9427\u60e7\u578e\u59e3\ufffd" + count);
						msg.arg1 = count;
						msg.obj = taskLoadBean;
						myHandler.sendMessage(msg);
						count++;
					}
					// This method only reads the shared flag and never clears it, so it must be
					// false before the next download starts.
					if(GlobalConstants.isStop){
						Log.i("break", "break=======");
						downFile = null;
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any failure, whether in the folder, the name, the request or a write, sends
			// HANDLE_SERVICE_FAIL with the task before returning null.
			Message msg = myHandler.obtainMessage();
			msg.what = GlobalConstants.HANDLE_SERVICE_FAIL;
			msg.obj = taskLoadBean;
			myHandler.sendMessage(msg);
			e.printStackTrace();
			downFile = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Releases the connection without reading what is left of a stopped download.
			httpclient.getConnectionManager().shutdown();
		}
		// Null on stop or failure; the partly written file is left on disk either way.
		return downFile;
	}
	/**
	 * 下载电子图书 
	 * 
	 * @return
	 */
	
	public static File downloadFileEbook(DownloadTaskBean downBean , MyHandler myHandler) {
		File downFile = null;
		String downUrl = downBean.getUrl();
		String filename;
		// When storage is not mounted, null is returned without any handler message.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断手机是否插有sd卡
			URL url;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
                url = new URL(downBean.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				// getContentLength gives -1 when the length is unknown; the else branch then
				// returns null with no file created and no message sent.
				long totalSize = conn.getContentLength();
				if (totalSize > 0 ) {
                    int progress = 0;
					is = conn.getInputStream();
					
					File parrentFile = new File(parrentString);
					if (!parrentFile.exists()) {
						parrentFile.mkdirs();
					}
					filename = downUrl.substring(downUrl.lastIndexOf("=") + 1); 
					 downFile = resolveInParent(parrentFile, filename);
					
					fos = new FileOutputStream(downFile);
					BufferedInputStream bis = new BufferedInputStream(is);

					byte[] buffer = new byte[1024];
					int len;
					int count = 1;
					int onePercent = (int) ((totalSize * 0.01));
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						progress += len + 1;				
						int progressPerCount = progress / count;
						// There is no totalSize check here because the branch above already
						// requires a positive length.
						if (progressPerCount > onePercent ) {
							Message msg = myHandler.obtainMessage();
							msg.obj = downBean;// 正在加载
							msg.what = GlobalConstants.HANDLE_SERVICE_UPDATE_PROGRESS;
							msg.arg1 = count;
							myHandler.sendMessage(msg);
							count = count + 1;
						}
						if(GlobalConstants.isStop){
							downFile = null;
							break;
						}
					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
                    conn.disconnect();
				}else{
					downFile = null;
				}
			} catch (Exception e) {
				Logger.i("isAPK", "msg:=" + e.getMessage());
				Message msg = myHandler.obtainMessage();
				msg.obj = downBean;
				msg.what = GlobalConstants.HANDLE_SERVICE_FAIL;
				myHandler.sendMessage(msg);
				e.printStackTrace();
				downFile = null;
			} finally {
				release(fos, is, conn);
			}
		}
		return downFile;
	}
	/**
	 * 下载网页内容 
	 * 
	 * @return
	 */
	public static File downloadFileWeb(DownloadTaskBean downBean , MyHandler myHandler) {
		File downFile = null;
		String downUrl = downBean.getUrl();
		String filename;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断手机是否插有sd卡
			URL url;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				url = new URL(downUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				long totalSize = conn.getContentLength();
				if (totalSize > 0 ) {
					int progress = 0;
					is = conn.getInputStream();
					
					File parrentFile = new File(parrentString);
					if (!parrentFile.exists()) {
						parrentFile.mkdirs();
					}
					// Unlike the other methods, the name comes from getFileName, which caps its
					// length and drops any query.
					filename = getFileName(downUrl); 
					Logger.i("WebLoad", "\u6fb6\u52ed\u608a\u935a\u5ea3\u6b91\u935a\u5d85\u74e7" + filename);
					downFile = resolveInParent(parrentFile, filename);
					fos = new FileOutputStream(downFile);
					BufferedInputStream bis = new BufferedInputStream(is);
					
					byte[] buffer = new byte[1024];
					int len;
					int count = 1;
					int onePercent = (int) ((totalSize * 0.01));
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						progress += len + 1;				
						int progressPerCount = progress / count;
						if (progressPerCount > onePercent ) {
							Message msg = myHandler.obtainMessage();
							msg.obj = downBean;// 正在加载
							msg.what = GlobalConstants.HANDLE_SERVICE_UPDATE_PROGRESS;
							msg.arg1 = count;
							myHandler.sendMessage(msg);
							count = count + 1;
							Logger.i("WebLoad", "\u6d93\u5b2d\u6d47\u9428\u52ed\u6ae8\u9352\u55d8\u762e:" + count);
						}
						if(GlobalConstants.isStop){
							Log.i("break", "break=======\u704f\u5fda\ue1e9");
							downFile = null;
							break;
						}
					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
                    conn.disconnect();
				}else{
					downFile = null;
				}
			} catch (Exception e) {
				Message msg = myHandler.obtainMessage();
				msg.obj = downBean;
				msg.what = GlobalConstants.HANDLE_SERVICE_FAIL;
				myHandler.sendMessage(msg);
				e.printStackTrace();
				downFile = null;
			} finally {
				release(fos, is, conn);
			}
		}
		return downFile;
	}
	/**
	 * Canonical paths resolve ".." parts and symbolic links before the check. The separator added
	 * to base stops a sibling folder whose name merely begins with "apk" from passing the prefix
	 * test.
	 */
	private static File resolveInParent(File parent, String name) throws IOException {
		File file = new File(parent, name);
		String base = parent.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}
	/** Closes what a download opened; closing again after the closes in the try does nothing. */
	private static void release(FileOutputStream fos, InputStream is, HttpURLConnection conn) {
		try {
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	//name
	private static String getFileName(String path){
		// The last 25 characters, but none before the last slash.
		String name = path.substring(Math.max(path.lastIndexOf("/") + 1, path.length() - 25) , path.length() );
		if(name.contains("?"))
			 name = name.substring(0 , name.indexOf("?"));
		return name ;
	}
	
	/**
	 * Does nothing if the file is missing. FLAG_ACTIVITY_NEW_TASK lets a Context that is not an
	 * activity start the installer.
	 */
	public static void installApk(Context mContext , File apkFile){
		if (apkFile.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}
}
