/*
 * Performs a blocking HTTP GET with a new client for each call and returns the response body as
 * text when the status is 200, otherwise null.
 */
package com.beldetia.mobileNetState.dal;

import com.beldetia.mobileNetState.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * 描        述：访问网络，返回数据
 * </p>
 */

public class ChannelNetUtil {

	/**
	 * 描述：以GET方式请求url，成功时返回响应内容，否则返回null
	 */
	public static String queryStringForGet(String url) {
		// Stays null unless a 200 response body is read, so null covers both a non-200 status and
		// a failure before the read.
		String result = null;
		try {
			HttpGet request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			// The timeouts below are in milliseconds: 80000 to open the connection and 90000 to
			// wait between reads from the socket.
			HttpParams httpParams = client.getParams();
			// 请求超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 80000);
			// 读取超时
			HttpConnectionParams.setSoTimeout(httpParams, 90000);
			request.setParams(httpParams);
			Logger.i("channel", "==request===" + request.toString());
			HttpResponse response = client.execute(request);
			Logger.i("channel", "==response===" + response.toString());
			if (response.getStatusLine().getStatusCode() == 200) {
				// The charset argument is only the fallback used when the response does not
				// declare its own encoding.
				result = EntityUtils.toString(response.getEntity(), "utf-8");
				Logger.i("channel", "==result==\u93b4\u612c\u59db=" + result.toString());
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Any exception, such as a timeout or an unresolvable host, is printed and not
			// rethrown; the method then returns whatever result holds.
			e.printStackTrace();
		}
		return result;
	}

}
