/*
 * Performs a GET with optional headers and bounded retries, returning the raw response entity on
 * status 200 so the caller decides how to read it.
 */
package com.syranix.YOWiFi_browser.util;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络请求，返回响应实体
 */
public class AsyncImageHttpUtils {

	/**
	 * 以GET方式请求url，最多请求times次，状态码为200时返回响应实体，否则返回null
	 *
	 * @param headers 附加的请求头，可为null
	 */
	public static HttpEntity getEntity(String url, Header[] headers, int times) {
		// times of zero or less makes no request at all and returns null.
		for (int i = 0; i < times; i++) {
			try {
				HttpGet request = new HttpGet(url);
				if (headers != null) {
					request.setHeaders(headers);
				}
				// A new client per attempt, so a retry does not reuse a connection left over from
				// a failed try.
				DefaultHttpClient client = new DefaultHttpClient();
				HttpParams params = client.getParams();
				// Up to 10 s to connect and 20 s of silence between reads before an attempt fails.
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 20000);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					// The entity is returned unread, so the caller must consume its stream; a
					// non-200 status or an exception moves on to the next attempt, and when all
					// fail the result is null.
					return response.getEntity();
				}
			} catch (Exception e) {
				Logger.i("AsyncImageHttpUtils", url + " : " + e);
			}
		}
		return null;
	}
}
