/*
 * Fetches a string off the main thread through HomeDataNetUtil.queryStringForGetEbook and hands it
 * to a callback. beforeDataLoad runs on the UI thread before the fetch, and afterDataLoad runs
 * there with the result afterwards.
 */
package com.syranix.YOWiFi_browser.util;

import android.os.AsyncTask;

public class LoadDataAsyncTask extends AsyncTask<String, Void, String> {
	private LoadDataCallback mLoadDataCallback;

	public LoadDataAsyncTask(LoadDataCallback mLoadDataCallback) {
		this.mLoadDataCallback = mLoadDataCallback;

	}

	@Override
	protected String doInBackground(String... params) {
		// Only the first argument is used; execute() with none throws here in the background.
		String datapath = params[0];
		return HomeDataNetUtil.queryStringForGetEbook(datapath);
	}

	@Override
	protected void onPostExecute(String result) {	
		mLoadDataCallback.afterDataLoad(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mLoadDataCallback.beforeDataLoad();
	}

	public interface LoadDataCallback {
		public void beforeDataLoad();

		public void afterDataLoad(String result);
	}
}
